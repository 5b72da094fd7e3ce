/*
 * Walks the licence-exam quiz from choosing a field, type and question count, through answering,
 * to scoring, sharing and reviewing. The picker's choices set the time allowed per question, and
 * the server's reply decides how many questions the exam really has. The tests read G.DataQuiz and
 * G.QuizInfo to learn the right answers and the timer. The second test covers three more cases: a
 * source with no questions, a start while offline, and an exam that ends when its time runs out.
 */
package com.lorrivex.app.civil.engineer_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import quiz.StructQuiz;

/** The licence-exam quiz (ActivityQuizPick ▸ ActivityQuiz ▸ ActivityQuizResult). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuizTest {

    /**
     * Option layouts in order, so answer option n (from 1 to 4) is OPTIONS[n - 1].
     */
    static final int[] OPTIONS = {R.id.layoutOption1, R.id.layoutOption2, R.id.layoutOption3, R.id.layoutOption4};

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * After setting the spinner, the test settles for 200 ms so the selection callback and
     * whatever it updates on screen have run before the next step reads the screen.
     */
    static void pick(Activity a, int spinner, int position) throws Exception {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        AppRun.settle(200);
    }

    /**
     * Takes the next activity intent the application recorded, and returns null when nothing was
     * started.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Civil ▸ supervision ▸ all sources ▸ 20: the server has fewer, the exam shrinks to them; one right, one wrong, the rest blank. */
    @Test
    public void civilSupervisionExamScoredAndShared() throws Exception {
        Activity root = AppRun.home();
        root.findViewById(R.id.layoutQuiz).performClick();
        Activity pickScreen = AppRun.follow(root);

        pickScreen.findViewById(R.id.btnStartQuiz).performClick();
        assertEquals(View.VISIBLE, pickScreen.findViewById(R.id.txtError).getVisibility());
        assertNull(next());

        pick(pickScreen, R.id.spinField, 1);
        pick(pickScreen, R.id.spinType, 1);
        pick(pickScreen, R.id.spinQuestionNo, 1);
        // Twenty questions at 2.5 min each gives the 50 minutes shown before the start.
        assertEquals("50 دقیقه", text(pickScreen, R.id.txtQuestionTime));
        pickScreen.findViewById(R.id.btnStartQuiz).performClick();
        assertEquals(View.GONE, pickScreen.findViewById(R.id.txtError).getVisibility());
        AccountTest.untilToast("تعداد 4 سوال از منبع نظام مهندسی دریافت شد.");
        Activity exam = AppRun.follow(pickScreen);
        // The timer is in seconds at 150 s per question, so 4 questions give 600 s.
        assertEquals(4 * 150, G.QuizInfo.questionTime);   // 4 questions × 2.5 min
        List<StructQuiz> qs = new ArrayList<>(G.DataQuiz);
        assertEquals(4, qs.size());
        for (StructQuiz q : qs) assertEquals("Civil", q.field);

        assertEquals(exam.getString(R.string.QuizQuestionOf, 1, 4), text(exam, R.id.txtQuestionNo));
        assertEquals(qs.get(0).question, text(exam, R.id.txtQuestion));
        exam.findViewById(OPTIONS[qs.get(0).answerOption - 1]).performClick();
        exam.findViewById(R.id.btnNextQuestion).performClick();
        assertEquals(qs.get(1).question, text(exam, R.id.txtQuestion));
        // Turns the 1-based right answer into a 0-based index one place further on, so the choice
        // is always wrong: answer 4 picks OPTIONS[0], and answer 2 picks OPTIONS[2].
        int wrong = qs.get(1).answerOption % 4;
        exam.findViewById(OPTIONS[wrong]).performClick();
        exam.findViewById(R.id.btnFinishQuiz).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes).performClick();
        Activity result = AppRun.follow(exam);

        assertEquals("4", text(result, R.id.txtSoal));
        assertEquals("1", text(result, R.id.txtDorost));
        assertEquals("1", text(result, R.id.txtGhalat));
        assertEquals("2", text(result, R.id.txtNazade));
        // The score takes off a third of a right answer for each wrong one: (3·1 − 1) / (3·4) ·
        // 100 = 16.67, followed by " %".
        assertEquals(String.format("%.2f", (3f - 1f) / 12f * 100f) + " %", text(result, R.id.txtDarsad));

        result.findViewById(R.id.btnQuizShare).performClick();
        AppRun.settle(200);
        // The share button starts a chooser, and the text to share is in the intent wrapped under
        // EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("جواب صحیح : 1"));

        result.findViewById(R.id.btnShowAnswers).performClick();
        Activity review = AppRun.follow(result);
        assertEquals(View.GONE, review.findViewById(R.id.btnFinishQuiz).getVisibility());
        review.findViewById(R.id.btnNextQuestion).performClick();
        View right = review.findViewById(OPTIONS[qs.get(1).answerOption - 1]), chosen = review.findViewById(OPTIONS[wrong]);
        // On review, the right option and the chosen wrong option get different colours; the test
        // expects both backgrounds to be ColorDrawables.
        assertTrue(((ColorDrawable) right.getBackground()).getColor() != ((ColorDrawable) chosen.getBackground()).getColor());
    }

    /** A source with no questions says so and opens nothing; offline, start only says so; an unanswered exam is scored when time runs out. */
    @Test
    public void emptySourceOfflineAndTimeOver() throws Exception {
        Activity root = AppRun.home();
        root.findViewById(R.id.layoutQuiz).performClick();
        Activity pickScreen = AppRun.follow(root);
        pick(pickScreen, R.id.spinField, 1);
        pick(pickScreen, R.id.spinType, 3);
        pick(pickScreen, R.id.spinRef, 22);    // topic 22
        pick(pickScreen, R.id.spinQuestionNo, 1);
        // The type at position 3 counts 4 min per question, so 10 questions give 40 minutes.
        assertEquals("40 دقیقه", text(pickScreen, R.id.txtQuestionTime));   // 10 × 4 min for calculations
        pickScreen.findViewById(R.id.btnStartQuiz).performClick();
        AccountTest.untilToast("هیج سوالی در این منبع یافت نشد");
        assertNull(next());

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) pickScreen.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The network info is kept and then cleared, so the app sees no connection, and it is put
        // back before the asserts so that the rest of the test is online.
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(pickScreen, R.id.spinRef, 0);
        pick(pickScreen, R.id.spinQuestionNo, 1);
        pickScreen.findViewById(R.id.btnStartQuiz).performClick();
        AppRun.settle(1000);
        shadowOf(cm).setActiveNetworkInfo(online);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Persian_Disconnect), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // The same choices are started again online; field, type, reference and count are not
        // picked again.
        pickScreen.findViewById(R.id.btnStartQuiz).performClick();   // civil calculations: the server has one question
        Activity exam = AppRun.follow(pickScreen);
        // One question at 4 min gives a 240 s timer.
        assertEquals(4 * 60, G.QuizInfo.questionTime);
        // Idles one second past the timer so the exam closes by itself with nothing answered; the
        // single blank question then scores 0.00 %.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4 * 60 + 1));
        Activity result = AppRun.follow(exam);
        assertEquals("1", text(result, R.id.txtNazade));
        assertEquals("0.00 %", text(result, R.id.txtDarsad));
    }
}
