/*
 * Runs a timed multiple-choice exam, or a review of the same questions when G.QuizInfo.isQuizMode
 * is false. onCreate copies the first questions from G.DataQuiz into the local list and wires the
 * four option rows, the next and previous buttons and a grid menu, then shows question 0.
 * showQuestion redraws the screen and sets current, which the option taps use to write userOption.
 * The menu adapter gets the same list, so it sees those choices. The exam ends by the timer or by
 * the confirm dialog; both go through finishQuiz, which stores the counts in G.QuizInfo and opens
 * the result screen.
 */
package quiz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import listener.OnDialogButtonListener;
import listener.OnItemClickListener;

import modules.HelperUiFont;
import modules.ModuleDialog;

/**
 * The exam of G.DataQuiz (first G.QuizInfo.questionNo questions). In quiz mode the user picks an
 * option per question within G.QuizInfo.questionTime seconds, then the score goes to
 * G.QuizInfo and ActivityQuizResult opens. With isQuizMode false it shows the right option, the
 * user's choice and the answer text.
 */
public class ActivityQuiz extends ActivityEnhanced {

    /**
     * Set by this screen; AdapterQuizMenu calls it with the 1-based number of the tapped question.
     */
    public static OnItemClickListener onItemClickListener;

    /**
     * Option row backgrounds: the user's pick in quiz mode, and in review the right option and a
     * wrong pick.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FFF59D");
    private static final int COLOR_RIGHT = Color.parseColor("#C8E6C9");
    private static final int COLOR_WRONG = Color.parseColor("#FFCDD2");

    /**
     * Parallel arrays for indexes 0 to 3, where the option number is index + 1.
     */
    private static final int[] OPTION_LAYOUTS = {R.id.layoutOption1, R.id.layoutOption2, R.id.layoutOption3, R.id.layoutOption4};
    private static final int[] OPTION_TEXTS = {R.id.txtOption1, R.id.txtOption2, R.id.txtOption3, R.id.txtOption4};
    private static final int[] OPTION_IMAGES = {R.id.imgOption1, R.id.imgOption2, R.id.imgOption3, R.id.imgOption4};

    private final ArrayList<StructQuiz> questions = new ArrayList<>();
    /**
     * Index into questions of the question on screen; only showQuestion sets it.
     */
    private int current;
    private boolean isQuizMode;

    private TextView txtQuizTime, txtQuestionNo, txtQuestion, txtAnswer;
    private ImageView imgQuestion, imgAnswer;
    private ViewGroup layoutAnswer;
    private AdapterQuizMenu adapterMenu;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        // Read once here; the mode stays fixed while this screen is open.
        isQuizMode = G.QuizInfo.isQuizMode;
        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(isQuizMode ? R.string.ActivityQuiz : R.string.QuizAnswers);

        // Caps the count at the loaded data. For example, questionNo 20 with 15 questions in
        // G.DataQuiz takes 15.
        int count = Math.min(G.QuizInfo.questionNo, G.DataQuiz.size());
        questions.addAll(G.DataQuiz.subList(0, count));

        txtQuizTime = findViewById(R.id.txtQuizTime);
        txtQuestionNo = findViewById(R.id.txtQuestionNo);
        txtQuestion = findViewById(R.id.txtQuestion);
        txtAnswer = findViewById(R.id.txtAnswer);
        imgQuestion = findViewById(R.id.imgQuestion);
        imgAnswer = findViewById(R.id.imgAnswer);
        layoutAnswer = findViewById(R.id.layoutAnswer);

        for (int i = 0; i < 4; i++) {
            // A final copy of the 1-based option number, so each listener keeps its own value.
            final int option = i + 1;
            findViewById(OPTION_LAYOUTS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In review mode the choices cannot be changed.
                    if (!isQuizMode)
                        return;
                    questions.get(current).userOption = option;
                    // Redraws the question to move the highlight, then refreshes that question's
                    // cell in the menu grid.
                    showQuestion(current);
                    adapterMenu.notifyItemChanged(current);
                }
            });
        }
        findViewById(R.id.btnNextQuestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing on the last question; the previous button likewise stops at the
                // first.
                if (current < questions.size() - 1)
                    showQuestion(current + 1);
            }
        });
        findViewById(R.id.btnPrevQuestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current > 0)
                    showQuestion(current - 1);
            }
        });
        View btnFinishQuiz = findViewById(R.id.btnFinishQuiz);
        btnFinishQuiz.setVisibility(isQuizMode ? View.VISIBLE : View.GONE);
        btnFinishQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askFinish();
            }
        });

        // This static field is replaced each time the screen is created. Subtracting one turns the
        // menu's number into a list index.
        onItemClickListener = new OnItemClickListener() {
            @Override
            public void OnItemClick(String message) {
            }

            @Override
            public void OnItemClick(String message, int position) {
                showQuestion(position - 1);
            }
        };
        RecyclerView rvQuizMenu = findViewById(R.id.rvQuizMenu);
        // Five question cells per row.
        rvQuizMenu.setLayoutManager(new GridLayoutManager(this, 5));
        adapterMenu = new AdapterQuizMenu(this, questions);
        rvQuizMenu.setAdapter(adapterMenu);

        if (isQuizMode) {
            // The list holds the same objects as G.DataQuiz, so choices left from an earlier run
            // are cleared here.
            for (StructQuiz q : questions)
                q.userOption = 0;
            // One countdown for the whole exam, running until finishQuiz cancels it or it expires.
            startTimer(G.QuizInfo.questionTime);
        } else
            txtQuizTime.setVisibility(View.GONE);
        showQuestion(0);
    }

    private void startTimer(int seconds) {
        // Ticks each second. For example, 125000 ms left gives s = 125 and shows 02:05.
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                txtQuizTime.setText(String.format("%02d:%02d", s / 60, s % 60));
            }

            @Override
            public void onFinish() {
                txtQuizTime.setText("00:00");
                // When time runs out, the exam is scored with whatever has been answered.
                finishQuiz();
            }
        }.start();
    }

    private void showQuestion(int index) {
        current = index;
        StructQuiz q = questions.get(index);
        txtQuestionNo.setText(getString(R.string.QuizQuestionOf, index + 1, questions.size()));
        txtQuestion.setText(q.question);
        showPic(imgQuestion, q.questionPic);

        String[] texts = {q.option1, q.option2, q.option3, q.option4};
        String[] pics = {q.option1Pic, q.option2Pic, q.option3Pic, q.option4Pic};
        // Each option row gets its text, an optional picture and a background. A null text shows
        // only the number prefix.
        for (int i = 0; i < 4; i++) {
            int option = i + 1;
            ((TextView) findViewById(OPTION_TEXTS[i])).setText(option + ") " + (texts[i] == null ? "" : texts[i]));
            showPic((ImageView) findViewById(OPTION_IMAGES[i]), pics[i]);
            int color = Color.TRANSPARENT;
            // Quiz mode marks only the user's pick. Review marks the right option first, so a
            // right pick shows COLOR_RIGHT, and a different pick shows COLOR_WRONG.
            if (isQuizMode) {
                if (q.userOption == option)
                    color = COLOR_SELECTED;
            } else if (option == q.answerOption)
                color = COLOR_RIGHT;
            else if (option == q.userOption)
                color = COLOR_WRONG;
            findViewById(OPTION_LAYOUTS[i]).setBackgroundColor(color);
        }

        // The answer panel appears only in review mode, and only when there is answer text or a
        // picture. The literal text "null" counts as no text.
        boolean hasAnswer = (q.answer != null && q.answer.length() > 0 && !q.answer.equals("null")) || isPic(q.answerPic);
        layoutAnswer.setVisibility(!isQuizMode && hasAnswer ? View.VISIBLE : View.GONE);
        txtAnswer.setText(q.answer == null || q.answer.equals("null") ? "" : q.answer);
        showPic(imgAnswer, q.answerPic);
    }

    /**
     * A picture field is shown when it holds a full web address.
     */
    private static boolean isPic(String pic) {
        return pic != null && pic.startsWith("http");
    }

    private void showPic(ImageView img, String pic) {
        if (isPic(pic)) {
            img.setVisibility(View.VISIBLE);
            // Glide loads the picture into the view, scaled to fit inside it.
            Glide.with(img).load(pic).fitCenter().into(img);
        } else
            img.setVisibility(View.GONE);
    }

    private void askFinish() {
        new ModuleDialog()
                .listener(new OnDialogButtonListener() {
                    @Override
                    public void OnDialogButton(int whichButton) {
                        // Only button 1 finishes the exam; any other value leaves it running.
                        if (whichButton == 1)
                            finishQuiz();
                    }
                })
                .title(getString(R.string.QuizFinish))
                .message(getString(R.string.QuizFinishMessage))
                .btnYes(getString(R.string.Persian_Yes))
                .btnNo(getString(R.string.Persian_No))
                .btnOtherV(View.GONE)
                .prgV(View.GONE)
                .execute(this);
    }

    /**
     * Scores the exam: an unanswered question counts as nazade, a right option as dorost, any
     * other as ghalat.
     */
    private void finishQuiz() {
        // Stops the countdown so that onFinish cannot score the exam a second time after a manual
        // finish.
        timer.cancel();
        int dorost = 0, ghalat = 0, nazade = 0;
        for (StructQuiz q : questions) {
            if (q.userOption == 0)
                nazade++;
            else if (q.userOption == q.answerOption)
                dorost++;
            else
                ghalat++;
        }
        G.QuizInfo.dorost = dorost;
        G.QuizInfo.ghalat = ghalat;
        G.QuizInfo.nazade = nazade;
        // Replaced with the real count, which can be below the number asked for.
        G.QuizInfo.questionNo = questions.size();
        startActivity(new Intent(this, ActivityQuizResult.class));
        // Closing this screen keeps the back button from returning to the exam.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null in review mode, where no timer is started.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }
}
