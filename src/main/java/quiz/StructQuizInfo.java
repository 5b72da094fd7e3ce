package quiz;

public class StructQuizInfo
{
	/**
	 * false switches ActivityQuiz to showing answers.
	 */
	public boolean isQuizMode;//answer mode or quiz mode

	public int dorost;
	public int ghalat;
	public int nazade;

	public String field;
	public String type;
	public int questionNo;
	public int questionTime;
}
