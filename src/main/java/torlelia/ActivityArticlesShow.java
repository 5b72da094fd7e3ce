/*
 * Builds an article screen from a text file in the app's Articles asset folder, laying it out as a
 * vertical stack of views inside layoutArticle. onCreate takes the file name and toolbar title
 * from intent extras, then showArticle reads the text and splits it at angle brackets: plain runs
 * become justified text, and bracketed segments with a Tag= marker become titles, subtitles,
 * coloured text, KaTeX equations or images. An image is decoded from G.DIR_APP_IMAGE; if it is
 * missing it is queued for download once per name. The shared download listener moves the finished
 * file from the Temp folder to the Image folder and paints it onto the view tagged with that name.
 * defaultPageCondition must run before showArticle, because it creates that listener and the name
 * list and computes OneDp, which every margin uses.
 */
package torlelia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import coin.CoinSettings;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import custom.TextViewJustified;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import katex.hourglass.in.mathlib.MathView;

import listener.OnDownloadCompleteListener;

import modules.Commands;
import modules.DownloadRequest;
import modules.HelperIO;
import modules.HelperUiFont;

public class ActivityArticlesShow extends ActivityEnhanced {

    //region Variables
    private ArrayList<String> fileNames;
    /**
     * Set when an interstitial finishes loading, and set back to null once it is shown or if
     * loading fails.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Default used when the intent has no ARTICLE_FILE_NAME extra; the name is resolved under the
     * Articles/ asset folder.
     */
    private String ArticleFileName = "ObserversGuide_Article0.txt";

    /**
     * Receives every view built by showArticle in document order; showImageView also searches its
     * direct children by tag.
     */
    private ViewGroup layoutArticle;

    // Screen Size
    private int ScreenWidth;
    private int ScreenHeight;
    /**
     * Pixels in one dp, rounded to the nearest whole pixel; with density 2.625 it is (int)(2.625 +
     * 0.5) = 3.
     */
    private int OneDp;
    /**
     * One listener shared by every image download started from this screen; it is created in
     * initialize.
     */
    private OnDownloadCompleteListener onDownloadCompleteListener;
    //endregion

    //region Activity LifeCycle Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //region Initialize Page Regions
        setContentView(R.layout.activity_articles_show);
        // Runs after setContentView so the font reaches the inflated view tree.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        Toolbar appToolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(appToolbar);

        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        //endregion

        definePageComponents();
        defaultPageCondition();

        Bundle extras = getIntent().getExtras();
        // getExtras can return null when the activity was started without extras, so each key is
        // checked behind a null test.
        if (extras != null && extras.containsKey("ARTICLE_FILE_NAME"))
            ArticleFileName = extras.getString("ARTICLE_FILE_NAME");
        if (extras != null && extras.containsKey("PAGE_NAME"))
            txtToolbarTitle.setText("" + extras.getString("PAGE_NAME"));
        else
            txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivitySupervisorEng));

        // Runs last so that OneDp, fileNames and the download listener already exist when views
        // and downloads are created.
        showArticle(ArticleFileName);
    }

    //endregion

    //region Initialize Views And Layouts Methods


    private void definePageComponents() {
        layoutArticle = findViewById(R.id.layoutArticle);
    }

    //endregion

    private void defaultPageCondition() {
        initialize();
        // The + 0.5f rounds to the nearest pixel instead of truncating, so a density of 1.5 gives
        // 2, not 1.
        OneDp = (int) (1 * getResources().getDisplayMetrics().density + 0.5f);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Full display size in pixels; only ScreenWidth is read later, to scale downloaded images.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        ScreenHeight = displaymetrics.heightPixels;
        ScreenWidth = displaymetrics.widthPixels;

        // The ad load is asynchronous, so the article is still built and may be covered when the
        // ad appears.
        showInterstitialAd();
    }

    //region Show Methods

    private void showArticle(String fileName) {
        BufferedReader reader = null;
        StringBuilder txt = new StringBuilder();

        try {
            // Decoded as UTF-8; on an IOException the text read so far is kept and parsed, which
            // may be nothing at all.
            reader = new BufferedReader(new InputStreamReader(G.context.getAssets().open("Articles/" + fileName), "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so a '\n' is put back to keep the paragraph
                // breaks.
                txt.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String Text = txt.toString();
        // A sentinel '<' makes the loop flush any text after the last tag; without it the final
        // paragraph would never be emitted.
        Text += "<";

        // indexOpen: position of the last '<', indexClose: first position after the last '>'
        int indexOpen = 0, indexClose = 0;

        // Example: "Hi<Tag=Title A>Bye<". At i=2 the '<' emits "Hi" as black text. At i=14 the '>'
        // reads the tag "Tag=Title A" and adds the title "A", then indexClose becomes 15. At i=18
        // the sentinel emits "Bye".
        for (int i = 0; i < Text.length(); i++) {
            if (Text.charAt(i) == '<') {
                // The text run goes from just past the previous '>' up to this '<'; back-to-back
                // tags give an empty run and no view.
                if (!Text.substring(indexClose, i).equals(""))
                    createTextView(Text.substring(indexClose, i), R.color.Color_Black);

                indexOpen = i;
            }
            if (Text.charAt(i) == '>') {
                // The tag body lies between the latest '<' and this '>'; an empty "<>" produces
                // nothing.
                if (!Text.substring(indexOpen + 1, i).equals("")) {
                    String tag = Text.substring(indexOpen + 1, i);
                    // Only the first matching marker is used, and the branches are tested in this
                    // order; the marker is removed from wherever it occurs and the rest is
                    // trimmed.
                    if (tag.contains("Tag=Title")) {
                        createTitleView(tag.replace("Tag=Title", "").trim());
                    } else if (tag.contains("Tag=SubTitle")) {
                        createSubTitleView(tag.replace("Tag=SubTitle", "").trim());
                    } else if (tag.contains("Tag=Image")) {
                        createImageView(tag.replace("Tag=Image", "").trim());
                    } else if (tag.contains("Tag=Equation")) {
                        createEquationView(tag.replace("Tag=Equation", "").trim());
                    } else if (tag.contains("Tag=TextRed")) {
                        createTextView(tag.replace("Tag=TextRed", "").trim(), R.color.Color_Red);
                    } else if (tag.contains("Tag=TextGreen")) {
                        createTextView(tag.replace("Tag=TextGreen", "").trim(), R.color.Color_Green);
                    } else if (tag.contains("Tag=TextYellow")) {
                        createTextView(tag.replace("Tag=TextYellow", "").trim(), R.color.Color_Yellow);
                    } else {
                        // Bracketed text with no known marker is shown as ordinary black body
                        // text, with the brackets dropped.
                        createTextView(tag, R.color.Color_Black);
                    }
                }

                // Moves the start of the next text run past this '>' so the tag text is not
                // repeated as body text.
                indexClose = i + 1;
            }
        }
    }

    private void createTitleView(String str) {
        // Passed through Commands.convertToPersianDigits before display; createSubTitleView does
        // the same.
        str = Commands.convertToPersianDigits(str);

        TextView txt = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(OneDp * 2, OneDp * 4, OneDp * 6, 0);
        txt.setPadding(OneDp * 2, OneDp * 2, OneDp * 2, 0);
        txt.setGravity(4);
        txt.setText(str);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Matches createSubTitleView in margins, padding, size and bold face; only this colour
        // differs.
        txt.setTextColor(G.context.getResources().getColor(R.color.colorPrimaryDark));
        txt.setTypeface(G.typefaceFontBold);

        layoutArticle.addView(txt, params);
    }

    /**
     * Same layout as createTitleView but in the PieChart_Red colour.
     */
    private void createSubTitleView(String str) {
        str = Commands.convertToPersianDigits(str);

        TextView txt = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(OneDp * 2, OneDp * 4, OneDp * 6, 0);
        txt.setPadding(OneDp * 2, OneDp * 2, OneDp * 2, 0);
        txt.setGravity(4);
        txt.setText(str);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setTextColor(G.context.getResources().getColor(R.color.PieChart_Red));
        txt.setTypeface(G.typefaceFontBold);

        layoutArticle.addView(txt, params);
    }

    private void createTextView(String str, int Color) {
        String Text = "";
        // Strings of length 0 or 1, such as the lone newline between two tags, yield no view; for
        // longer strings only a leading newline is removed, so "\nAbc" becomes "Abc".
        if (str != null && str.length() > 1) {
            // Removes the newline that usually follows a tag's '>' so the paragraph does not open
            // with a blank line.
            Text = str.substring(0, 1).replace("\n", "");
            Text += str.substring(1, str.length());
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(OneDp * 4, OneDp * 2, OneDp * 4, OneDp * 2);

        TextViewJustified textViewJustified = new TextViewJustified(this);
        textViewJustified.setText(Text);
        textViewJustified.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textViewJustified.setTextColor(G.context.getResources().getColor(Color));
        textViewJustified.setLineSpacing(20);
        textViewJustified.setPadding(OneDp * 4, OneDp * 1, OneDp * 4, OneDp * 1);
        textViewJustified.setAlignment(Paint.Align.RIGHT);
        textViewJustified.setTypeFace(G.typefaceFontLight);

        // The view is always built, but it is attached only when the length test above passed.
        if (str != null && str.length() > 1)
            layoutArticle.addView(textViewJustified, params);
    }

    private void createEquationView(String str) {
        MathView view = new MathView(getApplicationContext());
        view.setClickable(true);

        view.setTextSize(14);
        view.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Color_Black));
        // The "$$" delimiters ask KaTeX for display-mode math; the view is added with the
        // container's default layout params.
        view.setDisplayText("$$" + str + "$$");
        view.setViewBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.Color_GrayLightest));
        layoutArticle.addView(view);
    }

    private void createImageView(String str) {
        ImageView img = new ImageView(this);
        // The file name is stored as the tag so the download callback can find this exact view
        // later.
        img.setTag(str);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(OneDp * 4, OneDp * 4, OneDp * 4, OneDp * 4);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setAdjustViewBounds(true);
        img.setLayoutParams(params);
        // Added before any bitmap exists so the image keeps its place in article order even when
        // it arrives later.
        layoutArticle.addView(img, params);

        try {
            // decodeFile gives null when the file is absent or cannot be decoded; both that and a
            // thrown exception fall through to a download.
            Bitmap bmp = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + str);
            if (bmp != null)
                img.setImageBitmap(bmp);
            else
                addToDownloadListArticleImage(str, onDownloadCompleteListener);
        } catch (Exception e) {
            e.printStackTrace();
            addToDownloadListArticleImage(str, onDownloadCompleteListener);
        }

    }

    /**
     * Runs on G.HANDLER after a download. Height is scaled to screen width, so a 600×400 bitmap on
     * a 1080-px-wide screen gives 400/600×1080 = 720 px minimum height. The bitmap is set as the
     * background, not as the image. Any exception is printed and ignored.
     */
    private void showImageView(String str) {
        try {
            Bitmap bmp = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + str);
            BitmapDrawable imgDrawable = new BitmapDrawable(getResources(), bmp);
            double imageRatio = ((bmp.getHeight() * 1.0) / bmp.getWidth());
            imageRatio = imageRatio * ScreenWidth;
            // If no child carries this tag, getViewByTag returns the last child instead.
            View v = getViewByTag(layoutArticle, str);
            v.setMinimumHeight((int) imageRatio);
            v.setBackground(imgDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Other Methods

    private void initialize() {
        // Names already requested on this screen, so repeated images trigger only one download.
        fileNames = new ArrayList<>();

        onDownloadCompleteListener = new OnDownloadCompleteListener() {
            @Override
            public void onDownloadComplete(String url, String localPath) {
                // The file move and the view update are posted to G.HANDLER instead of running
                // inside the download callback.
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        HelperIO.copyFile(localPath, localPath.replace("/Temp/", "/Image/"));
                        new File(localPath).delete();
                        // Removing the base URL leaves the bare file name, which equals the tag
                        // that createImageView set on the view.
                        showImageView(url.replace("http://www.articles-cdn.example/Images/Articles/", ""));
                    }
                });
            }
        };
    }

    private void addToDownloadListArticleImage(String fileName, OnDownloadCompleteListener listener) {
        // Returns early if the name was already requested or the image already exists in the image
        // folder.
        if (fileNames.contains(fileName))
            return;

        if (new File(G.DIR_APP_IMAGE + fileName).exists())
            return;

        if (fileName == null)
            return;

        // Recorded before the download starts so later requests for the same name return at the
        // first check.
        fileNames.add(fileName);

        String baseUrl = "http://www.articles-cdn.example/Images/Articles/";
        DownloadRequest downloadRequest = new DownloadRequest();
        // The file is written to G.DIR_APP_TEMP; the listener copies it to the image folder when
        // the download completes.
        downloadRequest.downloadPath(baseUrl + fileName).filePath(G.DIR_APP_TEMP + fileName).listener(listener);
        downloadRequest.download();
    }

    /**
     * Searches direct children only, comparing tags with equals; when nothing matches it returns
     * the last child.
     */
    private static View getViewByTag(ViewGroup root, String tag) {
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = root.getChildAt(i);

            if (childView.getTag() != null && childView.getTag().equals(tag))
                return childView;
        }
        return root.getChildAt(root.getChildCount() - 1);
    }

    private void showInterstitialAd() {
        // Nothing is loaded unless CoinSettings allows interstitials for "Server".
        if (!CoinSettings.isShowInterstitialAds("Server"))
            return;
        //region ADMOB
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads asynchronously and shows the ad as soon as it arrives, over G.currentActivity
        // rather than necessarily this activity.
        InterstitialAd.load(this, G.ADMOB_INTERSTITIAL_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }
                        });

                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(G.currentActivity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
        //endregion
    }
    //endregion
}
