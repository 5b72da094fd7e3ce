/*
 * Opens article-like screens from a guest's home. The lab-test list leads to ActivityArticlesShow,
 * the supervisor's guide opens its article, and an intent naming a missing file gives an empty
 * article. The first-use dialog's No button opens the help page, whose sections open one at a
 * time. The dictionary's WebView hides its loading panel on onPageFinished. parts counts an
 * article's child views by type so the tests can check its structure.
 */
package com.lorrivex.app.civil.engineer_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import custom.TextViewJustified;
import katex.hourglass.in.mathlib.MathView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import torlelia.ActivityArticlesShow;

/** Lab-test guides, the supervisor's guide, the help page and the dictionary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArticlesTest {

    /**
     * This is a resource string from the application context.
     */
    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.txtToolbarTitle)).getText().toString();
    }

    /** Counts the article's views: [titles and subtitles, equations, text blocks]. */
    static int[] parts(Activity a) {
        ViewGroup article = a.findViewById(R.id.layoutArticle);
        // Counts go in slots 0, 1 and 2: titles, equations and text blocks.
        int[] n = new int[3];
        // Only direct children of layoutArticle are counted, and a child that matches none of the
        // checks is skipped.
        for (int i = 0; i < article.getChildCount(); i++) {
            View v = article.getChildAt(i);
            // The checks run in this order, so each child is counted at most once, by the first
            // type it matches.
            if (v instanceof MathView) n[1]++;
            else if (v instanceof TextView) n[0]++;
            else if (v instanceof TextViewJustified) n[2]++;
        }
        return n;
    }

    /** Lab tests ▸ slump test shows its article; the supervisor's guide opens the default article; a missing file shows nothing. */
    @Test
    public void labTestGuideAndSupervisorGuide() throws Exception {
        Activity root = AppRun.home();
        root.findViewById(R.id.layoutTests).performClick();
        Activity tests = AppRun.follow(root);
        ListView list = tests.findViewById(R.id.lstTests);
        // The list holds six lab tests.
        assertEquals(6, list.getAdapter().getCount());
        // The settle lets the list lay out its rows, so getChildAt(0) is not null.
        AppRun.settle(200);
        View first = list.getChildAt(0);
        assertEquals("آزمایش اسلامپ بتن تازه", ((TextView) first.findViewById(R.id.txtTestsTitle)).getText().toString());
        first.findViewById(R.id.layoutTestsListView).performClick();
        Activity article = AppRun.follow(tests);
        // The toolbar shows the page name, while the article's own title is the body's first
        // child.
        assertEquals("آزمایش", title(article));
        ViewGroup body = article.findViewById(R.id.layoutArticle);
        assertEquals("آزمایش اسلامپ بتن تازه", ((TextView) body.getChildAt(0)).getText().toString());
        int[] n = parts(article);
        assertEquals(3, n[0]);   // title + 2 subtitles
        assertEquals(1, n[1]);   // S = 300 - h_c
        assertTrue(n[2] >= 4);   // text blocks incl. the red note
        // The loop keeps the last MathView it finds.
        MathView eq = null;
        for (int i = 0; i < body.getChildCount(); i++)
            if (body.getChildAt(i) instanceof MathView) eq = (MathView) body.getChildAt(i);
        assertTrue(eq.getText().toString().startsWith("S = 300 - h_{c}"));

        root.findViewById(R.id.layoutSupervisorEng).performClick();
        Activity guide = AppRun.follow(root);
        assertEquals(s(R.string.ActivitySupervisorEng), title(guide));
        assertEquals("کنترل‌های مهندس ناظر پیش از بتن‌ریزی",
                ((TextView) ((ViewGroup) guide.findViewById(R.id.layoutArticle)).getChildAt(0)).getText().toString());

        // The screen is opened directly with the two extras, bypassing the list; a file that does
        // not exist leaves the article with no children.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), ActivityArticlesShow.class)
                .putExtra("ARTICLE_FILE_NAME", "Test_Missing.txt").putExtra("PAGE_NAME", "آزمایش");
        Activity empty = Robolectric.buildActivity(ActivityArticlesShow.class, missing).setup().get();
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.layoutArticle)).getChildCount());
    }

    /** The first-use dialog's Help opens the help page (one section open at a time); the dictionary loads its page. */
    @Test
    public void helpFromFirstUseDialogAndDictionary() throws Exception {
        Activity root = AppRun.home();
        // Among the shown dialogs, the one chosen is still showing and has the first-use title.
        Dialog firstUse = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.txtDialogTitle);
            if (t != null && t.getText().toString().equals(s(R.string.FirstUse_Title)) && d.isShowing()) firstUse = d;
        }
        // The dialog's No button is the one that opens the help page.
        firstUse.findViewById(R.id.btnDialogNo).performClick();
        Activity help = AppRun.follow(root);
        assertEquals(s(R.string.ActivityHelp), title(help));
        View downloads = help.findViewById(R.id.layoutHelpDownloadsDes), save = help.findViewById(R.id.layoutHelpSaveDes);
        assertEquals(View.GONE, downloads.getVisibility());
        help.findViewById(R.id.layoutHelpDownloads).performClick();
        assertEquals(View.VISIBLE, downloads.getVisibility());
        // Opening a second section closes the first; clicking an open section closes it.
        help.findViewById(R.id.layoutHelpSave).performClick();
        assertEquals(View.GONE, downloads.getVisibility());
        assertEquals(View.VISIBLE, save.getVisibility());
        help.findViewById(R.id.layoutHelpSave).performClick();
        assertEquals(View.GONE, save.getVisibility());

        root.findViewById(R.id.layoutDictionary).performClick();
        Activity dictionary = AppRun.follow(root);
        assertEquals(s(R.string.ActivityDictionary), title(dictionary));
        WebView web = dictionary.findViewById(R.id.webview);
        // Only the URL's prefix is checked, since query text may follow it.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://portal.example/dictionary/?utm_source=EA"));
        View load = dictionary.findViewById(R.id.layoutLoad);
        assertEquals(View.VISIBLE, load.getVisibility());
        // The page-finished callback is called by hand because Robolectric's WebView loads no
        // pages.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, load.getVisibility());
    }
}
