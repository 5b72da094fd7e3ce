/*
 * Composes Persian share messages for the app, news, store items, quiz results, companies, jobs,
 * earthquakes, events and videos, and hands them to the Android share chooser. Most share methods
 * post a Runnable to G.HANDLER. That Runnable builds the text, usually ending with the common
 * SHARE_TEXT footer, wraps an ACTION_SEND intent in a chooser flagged FLAG_ACTIVITY_NEW_TASK and
 * starts it from the application context. shareApp does the same work directly on the calling
 * thread. ShareAppApk and ShareEventFull only return the composed string, and ShareEventFull reads
 * the global G.SelectedEvent. sharePDF also attaches a downloaded file through a FileProvider URI.
 */
package modules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.io.File;

import listener.OnDialogButtonListener;

/**
 * Although this class extends ActivityEnhanced, every method that starts an activity uses
 * G.context's application context, not this instance.
 */
public class ModuleShare extends ActivityEnhanced {
    private OnDialogButtonListener listener;

    /**
     * Stores the callback and returns this, so calls can chain, as in new
     * ModuleShare().listener(l).execute(a).
     */
    public ModuleShare listener(OnDialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    Dialog dialog = null;
    private String txtDateGregorian, txtDateLunar, txtDateSolar;
    private ViewGroup layoutEvents, layoutPrayerTimes, layoutExchange;
    private CheckBox chkEvents, chkPrayerTimes, chkExchange;
    private TextView txtShareTitle, txtEvents, txtPrayerTimes, txtExchange;
    private Button btnCancel, btnShare;
    private boolean isEvents, isPrayerTimes, isExchange;

    /**
     * Footer appended to most messages. It is built during field initialisation, so G.context must
     * already be set when a ModuleShare is constructed; otherwise getResources() throws
     * NullPointerException inside the constructor.
     */
    private String SHARE_TEXT = "\n"+Commands.getEmoji(0x1F4F1)+" اپلیکیشن "
            +G.context.getResources().getString(R.string.AppFullName)
            +"\n"+"www.sample-app.example"+"\n";

    /**
     * Code points passed to Commands.getEmoji when composing lines. Some names share a value:
     * EmojiEvents and EmojiAddress are both 0x1F4CC, and EmojiNote and EmojiQuiz are both 0x1F4DD.
     */
    private int EmojiMobile=0x1F4F1;
    private int EmojiDownload=0x1F4F2;
    private int EmojiReferee=0x1F477;
    private int EmojiTorleLia=0x25AA;
    private int EmojiCalendar=0x1F4C5;
    private int EmojiNaghoos=0x1F514;
    private int EmojiEvents=0x1F4CC;
    private int EmojiEvent=0;
    private int EmojiNote=0x1F4DD;
    private int EmojiTime=0x23F0;
    private int EmojiWebsite=0x1F310;
    private int EmojiTel=0x260E;
    private int EmojiEmail=0x1F4E7;
    private int EmojiAddress=0x1F4CC;
    private int EmojiPaperclip=0x1F4CE;
    private int EmojiNewspaper=0x1F4F0;
    private int EmojiPrice=0x1F4B5;
    private int EmojiDiscount=0x1F38A;
    private int EmojiProduct=0x1F3F7;
    private int EmojiCompany=0x1F3E2;
    private int EmojiEarthquake=0x1F3DA;
    private int EmojiQuiz=0x1F4DD;
    private int EmojiVideo=0x1F39E;
    private int EmojiPrayerTimes=0x2600;
    private int EmojiFajr=0;
    private int EmojiDhuhr=0;
    private int EmojiMaghrib=0;
    private int EmojiExchange=0x1F4C8;
    private int EmojiGold=0;
    private int EmojiCoin=0;
    private int EmojiDollar=0x1F4B5;
    private int EmojiEuro=0x1F4B6;
    private int EmojiBlueDiamond=0x1F539;
    private int EmojiHafez=0x2663;
    private int EmojiAstrology=0x1F004;

    /**
     * Only returns a header: app name, the store address and a last line introducing a file that
     * follows. It starts no intent, so the caller must attach the APK and send the text itself.
     */
    public String ShareAppApk() {
        String txtShareText = G.context.getResources().getString(R.string.AppFullName)+"\n";

        txtShareText +="\n"+"دانلود از کافه بازار :"+"\n";
        txtShareText +=""+G.APP_STORE_ADDRESS+"\n";

        txtShareText +="\n"+"دانلود از طریق فایل زیر :"+"\n";

        return txtShareText;
    }
    /**
     * Unlike most methods here, this runs on the caller's thread and starts the chooser
     * immediately. The text embeds G.USER_ID as the referral code and G.APP_STORE_ADDRESS as the
     * download link.
     */
    public void shareApp()
    {
        String txtShareText = Commands.getEmoji(EmojiMobile) + " اپلیکیشن "+G.context.getResources().getString(R.string.AppFullName)+"\n";
        txtShareText +="برترین اپلیکیشن تخصصی حوزه صنعت ساختمان"+"\n";
        txtShareText +="\n"+Commands.getEmoji(EmojiReferee)+" کد معرف: "+G.USER_ID+"\n";
        txtShareText +="با نصب اپ و ثبت معرف، سکه دریافت کنید!"+"\n";
        txtShareText +="\n"+Commands.getEmoji(EmojiDownload)+" دانلود اپ: "+G.APP_STORE_ADDRESS+"\n";
        txtShareText +="\n"+Commands.getEmoji(EmojiTorleLia)+" گروه نمونه";

        // text/plain limits the chooser to targets that accept plain text.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, txtShareText);
        // The inner intent carries NEW_TASK too, so the chosen target also opens in a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent shareIntent = Intent.createChooser(i, "اشتراک گذاری  . . .");
        // started from the application context, so a new task is required
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        G.context.getApplicationContext().startActivity(shareIntent);
    }

    /**
     * strFile is joined to G.DIR_APP_DOWNLOAD by plain concatenation, so one of them must supply
     * the separator. For example, "dir/" + "a.pdf" gives "dir/a.pdf".
     */
    public void sharePDF(String strName, String strPersianName, String strFile) {
        // Posting defers all work to G.HANDLER's thread, so this method returns before the chooser
        // appears and reports no result to the caller.
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    // The wildcard type lets any target that accepts a stream be offered. The
                    // caption travels alongside as EXTRA_TEXT.
                    sharingIntent.setType("*/*");
                    String txtShareText = Commands.getEmoji(EmojiPaperclip) + "  " + strName + "\n" + strPersianName + "\n" + SHARE_TEXT;
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, txtShareText);


                    // attachment
                    File imageFilePath = new File(G.DIR_APP_DOWNLOAD +strFile);
                    // The authority is the package name plus ".provider", which must match a
                    // FileProvider declared for a path covering the download directory. If not,
                    // getUriForFile throws IllegalArgumentException, the catch below absorbs it,
                    // and no chooser is shown.
                    Uri imageUri = FileProvider.getUriForFile(G.context, G.context.getApplicationContext().getPackageName() + ".provider",imageFilePath);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);

                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent shareIntent = Intent.createChooser(sharingIntent, "اشتراک گذاری  . . .");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    G.context.getApplicationContext().startActivity(shareIntent);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Message layout: title line, a blank line, the description, the link line, then the footer.
     * null arguments print as "null".
     */
    public void shareNews(String title, String descriptions, String link) {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");

                String txtTitle = Commands.getEmoji(EmojiNewspaper) + "  "+title;
                txtTitle +="\n\n"+descriptions;
                txtTitle +="\n"+Commands.getEmoji(EmojiWebsite) + "  "+link;
                txtTitle +="\n"+SHARE_TEXT;

                i.putExtra(Intent.EXTRA_TEXT, txtTitle);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent shareIntent = Intent.createChooser(i, "اشتراک گذاری  . . .");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                G.context.getApplicationContext().startActivity(shareIntent);
            }
        });
    }

    /**
     * price is printed exactly as given, followed by the currency word. With discount 15 a "15%"
     * line and a blank line come before the link. With discount 0 that line is skipped and the
     * link follows the price line directly.
     */
    public void shareStore(String title, String price, int discount, String link) {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");

                String txtTitle = Commands.getEmoji(EmojiProduct) + "  "+title+"\n";
                txtTitle +="\n"+Commands.getEmoji(EmojiPrice) + "  "+price + "  تومان  " + "\n";

                if (discount!=0)
                    txtTitle +=Commands.getEmoji(EmojiDiscount) + "  "+discount + "%  تخفیف  " + "\n\n";

                txtTitle +=Commands.getEmoji(EmojiWebsite) + "  "+link;
                txtTitle +="\n"+SHARE_TEXT;

                i.putExtra(Intent.EXTRA_TEXT, txtTitle);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent shareIntent = Intent.createChooser(i, "اشتراک گذاری  . . .");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                G.context.getApplicationContext().startActivity(shareIntent);
            }
        });
    }

    /**
     * Ends with the store download address instead of SHARE_TEXT. The counts are printed as given;
     * nothing checks that quizTrue + quizWrong + quizNone equals quizNo.
     */
    public void shareQuizResult(String quizTitle, int quizNo, int quizTrue, int quizWrong, int quizNone, float quizPercent) {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");

                String txtTitle = Commands.getEmoji(EmojiQuiz) + "  "+ quizTitle+"\n\n";
                txtTitle +="تعداد سوال : "+quizNo+"\n";
                txtTitle +="جواب صحیح : " + quizTrue+"\n";
                txtTitle +="جواب غلط : " + quizWrong+"\n";
                txtTitle +="نزده : " + quizNone+"\n";
                txtTitle +="---------- \n";
                // Two decimals in the default locale, so 66.666f becomes "66.67". Some locales may
                // produce other digits or a decimal comma.
                txtTitle +="درصد : " + String.format("%.2f", quizPercent)+" %\n";

                txtTitle +="\n"+Commands.getEmoji(EmojiMobile) + "با اپ دستیارمهندس رایگان از خودت آزمون بگیر\n";
                txtTitle +=Commands.getEmoji(EmojiDownload) + "  "+G.APP_STORE_ADDRESS;

                i.putExtra(Intent.EXTRA_TEXT, txtTitle);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent shareIntent = Intent.createChooser(i, "اشتراک گذاری  . . .");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                G.context.getApplicationContext().startActivity(shareIntent);
            }
        });
    }

    /**
     * Only companyName is required. Each other field is added only when it is non-null and
     * non-empty.
     */
    public void shareCompany(String companyName, String companyActivity, String companyTel, String companyWebsite) {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");

                String txtTitle = Commands.getEmoji(EmojiCompany) + "  "+companyName+"\n\n";
                if (companyActivity!=null && companyActivity.length()>0)
                    txtTitle +="فعالیت : "+companyActivity+"\n";
                if (companyTel!=null && companyTel.length()>0)
                    txtTitle +=Commands.getEmoji(EmojiTel) + "  "+companyTel+"\n";
                // The footer is appended only inside this branch, so a company without a website
                // is shared without SHARE_TEXT.
                if (companyWebsite!=null && companyWebsite.length()>0) {
                    txtTitle += Commands.getEmoji(EmojiWebsite) + "  " + companyWebsite + "\n";
                    txtTitle += SHARE_TEXT;
                }

                i.putExtra(Intent.EXTRA_TEXT, txtTitle);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent shareIntent = Intent.createChooser(i, "اشتراک گذاری  . . .");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                G.context.getApplicationContext().startActivity(shareIntent);
            }
        });
    }

    /**
     * title, state and city are always printed, with state and city joined by " , ". A null among
     * them prints as "null" through string concatenation. tel and email are optional, and the
     * footer is always added.
     */
    public void shareJobs(String title, String state, String city, String tel, String email) {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");

                String txtTitle = title+"\n";
                txtTitle +=Commands.getEmoji(EmojiAddress) + "  "+state + " , " + city+"\n";
                if (tel!=null && tel.length()>0)
                    txtTitle +=Commands.getEmoji(EmojiTel) + "  "+tel+"\n";
                if (email!=null && email.length()>0) {
                    txtTitle += Commands.getEmoji(EmojiEmail)+ "  " + email +"\n";
                }
                txtTitle += SHARE_TEXT;

                i.putExtra(Intent.EXTRA_TEXT, txtTitle);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent shareIntent = Intent.createChooser(i, "اشتراک گذاری  . . .");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                G.context.getApplicationContext().startActivity(shareIntent);
            }
        });
    }

    /**
     * mag uses float's default string form, so 4.5f prints as "4.5". deep and distance are
     * labelled in kilometres, and date is printed as given.
     */
    public void shareEarthquakes(String date, String position, float mag, int deep, int distance) {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");

                String txtText = Commands.getEmoji(EmojiEarthquake) + "  "+"زلزله"+"\n";
                txtText +=position+"\n";
                txtText +="بزرگی : "+mag+"\n";
                txtText +="\nعمق : " + deep+" کیلومتر"+"\n";
                txtText +="فاصله : " + distance+" کیلومتر"+"\n";
                txtText +="زمان : " + date+"\n";
                txtText +=SHARE_TEXT;

                i.putExtra(Intent.EXTRA_TEXT, txtText);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent shareIntent = Intent.createChooser(i, "اشتراک گذاری  . . .");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                G.context.getApplicationContext().startActivity(shareIntent);
            }
        });

    }

    /**
     * Builds the event text from G.SelectedEvent, which must be non-null before the call or the
     * first access throws. It returns the string and sends nothing itself.
     */
    public String ShareEventFull() {
        String txtTitle = "";
        // The title uses = rather than +=; because txtTitle starts as "", a missing title simply
        // makes the note line come first.
        if (G.SelectedEvent.title!=null && !G.SelectedEvent.title.isEmpty())
            txtTitle =Commands.getEmoji(EmojiCalendar) + "  "+ G.SelectedEvent.title+"\n";
        if (G.SelectedEvent.note!=null && !G.SelectedEvent.note.isEmpty())
            txtTitle +=Commands.getEmoji(EmojiBlueDiamond) + "  "+"یادداشت : " + G.SelectedEvent.note+"\n";
        if (G.SelectedEvent.description!=null && !G.SelectedEvent.description.isEmpty())
            txtTitle +=Commands.getEmoji(EmojiBlueDiamond) + "  "+"توضیح : " + G.SelectedEvent.description+"\n";
        if (G.SelectedEvent.startDate!=null && !G.SelectedEvent.startDate.isEmpty())
            txtTitle +=Commands.getEmoji(EmojiTime) + "  "+"تاریخ شروع : " + G.SelectedEvent.startDate+"\n";
        if (G.SelectedEvent.finishDate!=null && !G.SelectedEvent.finishDate.isEmpty())
            txtTitle +=Commands.getEmoji(EmojiTime) + "  "+"تاریخ اتمام : " + G.SelectedEvent.finishDate+"\n";

        // When a website is present, a blank line and a "more information" heading go before the
        // URL. The footer is always last.
        boolean IsWebsite = G.SelectedEvent.website!=null && !G.SelectedEvent.website.isEmpty();
        if (IsWebsite) {
            txtTitle +="\n"+Commands.getEmoji(EmojiWebsite) + "  "+"اطلاعات بیشتر :\n";
            if (G.SelectedEvent.website != null && !G.SelectedEvent.website.isEmpty())
                txtTitle += G.SelectedEvent.website+"\n";
        }
        txtTitle +=SHARE_TEXT;

        return txtTitle;
    }

    /**
     * No field is checked, so a null title, description or website prints as "null". The link line
     * is followed by a blank line, then the footer.
     */
    public void shareVideo(String title, String description, String website) {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");

                String txtTitle = Commands.getEmoji(EmojiVideo) + "  "+title+"\n";
                txtTitle +=description+"\n";
                txtTitle +=Commands.getEmoji(EmojiWebsite) + "  "+website+"\n\n";
                txtTitle +=SHARE_TEXT;

                i.putExtra(Intent.EXTRA_TEXT, txtTitle);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent shareIntent = Intent.createChooser(i, "اشتراک گذاری  . . .");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                G.context.getApplicationContext().startActivity(shareIntent);
            }
        });
    }

    /**
     * Returns this instance so it can end a chain started with listener().
     */
    public ModuleShare execute(Activity activity) {
        return  this;
    }
}
