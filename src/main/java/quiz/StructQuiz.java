/*
 * Holds one quiz question with its four options, picture fields and stored answer, plus userOption
 * for the option the user picked.
 */
package quiz;

public class StructQuiz
{
	public int id;
	public int year;
	public String field;
	public String type;
	public int quizNo;
	public int mabhas;
	public int questionNo;
	public String question;
	public String questionPic;
	public String option1;
	public String option1Pic;
	public String option2;
	public String option2Pic;
	public String option3;
	public String option3Pic;
	public String option4;
	public String option4Pic;
	public int answerOption;
	public String answer;
	public String answerPic;
	public int qShow;
	public int code;


	public int questionTime;


	/**
	 * 0 means unanswered, which AdapterQuizMenu shows as "( - )".
	 */
	public int userOption; //this is user answer
}
