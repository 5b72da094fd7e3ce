/*
 * Shows the size table of one family of structural profiles, chosen by the integer extra
 * PROFILE_TYPE, and lets the user pick one entry to see its values. onCreate reads the code and
 * has getProfileData fill the matching list through Commands.transferProfileListData. It then
 * binds the view fields and hides every value row, and setAdapterProfileData sets the header, the
 * pictures and an AdapterProfileListView over that list. A tap in the list hides all rows again
 * and asks Commands.transferProfileData for the entry; when G.selectedProfile is not null,
 * filltxtValueProfile shows only the rows whose values are set. onCreate also starts loading an
 * interstitial ad, which is shown as soon as it has loaded.
 */
package project;

import adapter.AdapterProfileListView;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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

import java.util.ArrayList;

import modules.Commands;

import struct.StructProfiles;

public class ActivityProfilesDetails extends ActivityEnhanced {

    /**
     * Header with the family's short text, written only by setAdapterProfileData.
     */
    private TextView txtProfileType;
    /**
     * The two pictures of the family, set together with the header; for some codes the second one
     * is cleared.
     */
    private ImageView imgProfileView1;
    private ImageView imgProfileView2;


    /**
     * One list per profile family. Only getProfileData fills them, and it fills at most one, the
     * one whose case matches profileTypeCode, so the others stay empty for the life of the
     * activity. setAdapterProfileData hands the same list to AdapterProfileListView, so the key
     * used to fill a list and the branch that shows it must refer to the same code.
     */
    private ArrayList<StructProfiles> IPE = new ArrayList<>();
    private ArrayList<StructProfiles> INP = new ArrayList<>();
    private ArrayList<StructProfiles> IPB = new ArrayList<>();
    private ArrayList<StructProfiles> UNP = new ArrayList<>();
    private ArrayList<StructProfiles> AngleEqualLeg = new ArrayList<>();
    private ArrayList<StructProfiles> AngleUnequalLeg = new ArrayList<>();
    private ArrayList<StructProfiles> SquareTube = new ArrayList<>();
    private ArrayList<StructProfiles> RectangularTube = new ArrayList<>();
    private ArrayList<StructProfiles> RoundTube = new ArrayList<>();
    private ArrayList<StructProfiles> CPE = new ArrayList<>();
    private ArrayList<StructProfiles> ZZZ = new ArrayList<>();
    private ArrayList<StructProfiles> TTT = new ArrayList<>();
    private ArrayList<StructProfiles> Rebar = new ArrayList<>();
    private ArrayList<StructProfiles> Bolt = new ArrayList<>();

    /**
     * Built in setAdapterProfileData over the filled list. profileTypeCode always lands in 1 to
     * 14: getProfileData turns any other code into 1, and with no extra the initial 1 is kept. So
     * this is non-null once setAdapterProfileData has run.
     */
    public ArrayAdapter adapter;
    /**
     * Key string for the current family, set in setAdapterProfileData and passed to
     * Commands.transferProfileData on each tap. It has to match the key getProfileData used for
     * the same code. For example, code 4 is loaded and looked up as "TTT" although the header
     * shows "T".
     */
    public String profileType = "IPE";
    /**
     * Family code from the PROFILE_TYPE extra, where 1 to 14 select the cases in getProfileData
     * and setAdapterProfileData. It starts at 1, and getProfileData writes 1 back for any other
     * value, so both methods always agree on the code.
     */
    public int profileTypeCode = 1;
    /**
     * The tappable row that opens the picker; its label shows the picked entry's name, or "- - -"
     * for position 0.
     */
    private ViewGroup layoutSelectProfile;
    private TextView txtSelectProfile;
    private ListView listViewProfile;
    /**
     * One row container per value filltxtValueProfile can show. hideLayoutProfile sets them to
     * GONE and filltxtValueProfile turns on only those whose value is set. A new field therefore
     * needs an entry in definePageComponents, hideLayoutProfile and filltxtValueProfile, or it
     * either never shows or survives from one pick to the next.
     */
    private ViewGroup layoutProfile_h, layoutProfile_b, layoutProfile_s, layoutProfile_t, layoutProfile_r, layoutProfile_r1, layoutProfile_r2,
            layoutProfile_c, layoutProfile_h2c, layoutProfile_A, layoutProfile_G, layoutProfile_e, layoutProfile_ex, layoutProfile_hH,
            layoutProfile_ey, layoutProfile_tana, layoutProfile_w, layoutProfile_v1, layoutProfile_Ix, layoutProfile_Sx, layoutProfile_d, layoutProfile_P,
            layoutProfile_rx, layoutProfile_Iy, layoutProfile_Sy, layoutProfile_ry, layoutProfile_Iz, layoutProfile_rz, layoutProfile_In, layoutProfile_Sn, layoutProfile_rn, layoutProfile_Xm, layoutProfile_a1, layoutProfile_rt, layoutProfile_Aa, layoutProfile_Ixa, layoutProfile_Sxa, layoutProfile_Ab, layoutProfile_Ixb, layoutProfile_Sxb,
            layoutProfile_boltDs, layoutProfile_boltS, layoutProfile_boltE, layoutProfile_boltK, layoutProfile_boltK1, layoutProfile_boltDw, layoutProfile_boltC, layoutProfile_boltB1, layoutProfile_boltB2, layoutProfile_boltXb;
    /**
     * Text views inside the rows above, one per field, bound by definePageComponents and written
     * only by filltxtValueProfile.
     */
    private TextView txtValueProfile_h, txtValueProfile_b, txtValueProfile_s, txtValueProfile_t, txtValueProfile_r, txtValueProfile_r1, txtValueProfile_r2, txtValueProfile_c,
            txtValueProfile_h2c, txtValueProfile_A, txtValueProfile_G, txtValueProfile_e, txtValueProfile_ex, txtValueProfile_hH,
            txtValueProfile_ey, txtValueProfile_tana, txtValueProfile_w, txtValueProfile_v1, txtValueProfile_Ix, txtValueProfile_Sx, txtValueProfile_d, txtValueProfile_P,
            txtValueProfile_rx, txtValueProfile_Iy, txtValueProfile_Sy, txtValueProfile_ry, txtValueProfile_Iz, txtValueProfile_rz, txtValueProfile_In, txtValueProfile_Sn, txtValueProfile_rn, txtValueProfile_Xm, txtValueProfile_a1, txtValueProfile_rt, txtValueProfile_Aa, txtValueProfile_Ixa, txtValueProfile_Sxa, txtValueProfile_Ab, txtValueProfile_Ixb, txtValueProfile_Sxb,
            txtValueProfile_boltDs, txtValueProfile_boltS, txtValueProfile_boltE, txtValueProfile_boltK, txtValueProfile_boltK1, txtValueProfile_boltDw, txtValueProfile_boltC, txtValueProfile_boltB1, txtValueProfile_boltB2, txtValueProfile_boltXb;
    /**
     * Holds the loaded interstitial from onAdLoaded until it is shown. It is set back to null when
     * the ad shows or when loading fails.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity each time it comes to the front. showInterstitialAd shows its ad
        // on the value held in G.currentActivity at the moment loading ends.
        G.currentActivity = this;
        // Redraws the list when the page returns to the front; the null check covers a resume
        // before adapter has been built.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * The order of steps matters. definePageComponents must bind the row fields before
     * hideLayoutProfile touches them, and the header and image views must be found before
     * setAdapterProfileData writes to them; otherwise those calls meet null fields. getProfileData
     * only fills a list, so it can run before any view lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState_act) {
        super.onCreate(savedInstanceState_act);
        setContentView(R.layout.activity_profiles_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityProfilesDetails));

        //get the extra data passed by the previous activity
        Bundle extras = getIntent().getExtras();
        // With no extras, or no PROFILE_TYPE key, getProfileData is never called. profileTypeCode
        // then stays 1, so the IPE header and pictures are shown over an IPE list that nothing has
        // filled.
        if (extras != null) {
            if (extras.containsKey("PROFILE_TYPE")) {
                // Bundle.getInt gives 0 when the value under the key is not an int.
                // getProfileData's default case then loads IPE and resets the code to 1.
                profileTypeCode = extras.getInt("PROFILE_TYPE");
                getProfileData(profileTypeCode);
            }
        }

        definePageComponents();
        defaultPageCondition();

        // Every value row starts hidden, so nothing is shown until an entry is picked.
        hideLayoutProfile();

        txtSelectProfile = (TextView) findViewById(R.id.txtSelectProfile);
        listViewProfile = (ListView) findViewById(R.id.listViewProfile);
        layoutSelectProfile = (ViewGroup) findViewById(R.id.layoutSelectProfile);
        txtProfileType = (TextView) findViewById(R.id.txtProfileType);
        imgProfileView1 = (ImageView) findViewById(R.id.imgProfileView1);
        imgProfileView2 = (ImageView) findViewById(R.id.imgProfileView2);

        // The picker list stays hidden until the select row is tapped, and onItemClick hides it
        // again after each pick.
        listViewProfile.setVisibility(View.GONE);

        // A tap here only reveals the list; a second tap does not hide it.
        layoutSelectProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listViewProfile.setVisibility(View.VISIBLE);
            }
        });


        // Sets profileType, the header text, both pictures and adapter from profileTypeCode. It
        // must follow the findViewById calls above, since it writes to txtProfileType and both
        // image views.
        setAdapterProfileData();


        // profileTypeCode does not change after onCreate, so this one adapter serves the page for
        // its whole life.
        listViewProfile.setAdapter(adapter);
        listViewProfile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Every row is hidden first because filltxtValueProfile only turns rows on.
                // Without this step, a row from the previous entry whose field is zero or null in
                // the new entry would stay on screen.
                hideLayoutProfile();
                listViewProfile.setVisibility(View.GONE);
                // Position 0 shows "- - -" and leaves all rows hidden. Any later position goes
                // with the current profileType key to Commands.transferProfileData, and the result
                // is read back from G.selectedProfile.
                if (position == 0) {
                    txtSelectProfile.setText("- - -");
                } else if (position > 0) {
                    Commands.transferProfileData(profileType, position);
                    // If G.selectedProfile is null, the label keeps its previous text and every
                    // row stays hidden from the step above.
                    if (G.selectedProfile != null) {
                        // The name is joined into a string, so a null name would appear as the
                        // text "null".
                        txtSelectProfile.setText("" + G.selectedProfile.name);
                        filltxtValueProfile();
                    }
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the list that matches the code, then fills it through
     * Commands.transferProfileListData with that code's key string. Clearing first keeps entries
     * from piling up if the same list were filled twice.
     */
    private void getProfileData(int profileTypeCode) {
        switch (profileTypeCode) {
            // The case order is not the field order: code 2 is IPB and code 3 is INP, while the
            // lists are declared IPE, INP, IPB.
            case 1: {
                IPE.clear();
                Commands.transferProfileListData(IPE, "IPE");
                break;
            }
            case 2: {
                IPB.clear();
                Commands.transferProfileListData(IPB, "IPB");
                break;
            }
            case 3: {
                INP.clear();
                Commands.transferProfileListData(INP, "INP");
                break;
            }
            case 4: {
                TTT.clear();
                Commands.transferProfileListData(TTT, "TTT");
                break;
            }
            case 5: {
                AngleEqualLeg.clear();
                Commands.transferProfileListData(AngleEqualLeg, "AngleEqualLeg");
                break;
            }
            case 6: {
                AngleUnequalLeg.clear();
                Commands.transferProfileListData(AngleUnequalLeg, "AngleUnequalLeg");
                break;
            }
            case 7: {
                UNP.clear();
                Commands.transferProfileListData(UNP, "UNP");
                break;
            }
            case 8: {
                CPE.clear();
                Commands.transferProfileListData(CPE, "CPE");
                break;
            }
            case 9: {
                ZZZ.clear();
                Commands.transferProfileListData(ZZZ, "ZZZ");
                break;
            }
            case 10: {
                SquareTube.clear();
                Commands.transferProfileListData(SquareTube, "SquareTube");
                break;
            }
            case 11: {
                RectangularTube.clear();
                Commands.transferProfileListData(RectangularTube, "RectangularTube");
                break;
            }
            case 12: {
                RoundTube.clear();
                Commands.transferProfileListData(RoundTube, "RoundTube");
                break;
            }

            case 13: {
                Rebar.clear();
                Commands.transferProfileListData(Rebar, "Rebar");
                break;
            }

            case 14: {
                Bolt.clear();
                Commands.transferProfileListData(Bolt, "Bolt");
                break;
            }

            // Any code outside 1 to 14, such as 0 or 15, loads IPE and writes 1 into the field.
            // The field is named through this because the parameter shadows it.
            // setAdapterProfileData then takes the IPE branch as well.
            default: {
                IPE.clear();
                this.profileTypeCode = 1;
                Commands.transferProfileListData(IPE, "IPE");
                break;
            }
        }
    }

    /**
     * Maps profileTypeCode to its key string, header text, two pictures and a new
     * AdapterProfileListView over the filled list. Several codes share a header while their keys
     * stay distinct: 5 and 6 both show "L", and 10 and 11 both show "BOX". There is no else
     * branch, but getProfileData's reset to 1 keeps the code inside 1 to 14.
     */
    private void setAdapterProfileData() {

        if (profileTypeCode == 1) {
            profileType = "IPE";
            txtProfileType.setText("IPE");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_ipe));
            imgProfileView2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_ipe_3d));
            adapter = new AdapterProfileListView(IPE);
        } else if (profileTypeCode == 2) {
            profileType = "IPB";
            txtProfileType.setText("IPB");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_ipb));
            imgProfileView2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_ipb_3d));
            adapter = new AdapterProfileListView(IPB);
        } else if (profileTypeCode == 3) {
            profileType = "INP";
            txtProfileType.setText("INP");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_inp));
            imgProfileView2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_inp_3d));
            adapter = new AdapterProfileListView(INP);
        } else if (profileTypeCode == 4) {
            profileType = "TTT";
            // Shown text and key differ here: the header reads "T" while the key stays "TTT", and
            // code 9 does the same with "Z" and "ZZZ".
            txtProfileType.setText("T");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_t));
            imgProfileView2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_t_3d));
            adapter = new AdapterProfileListView(TTT);
        } else if (profileTypeCode == 5) {
            profileType = "AngleEqualLeg";
            txtProfileType.setText("L");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_leq));
            imgProfileView2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_leq_3d));
            adapter = new AdapterProfileListView(AngleEqualLeg);
        } else if (profileTypeCode == 6) {
            profileType = "AngleUnequalLeg";
            txtProfileType.setText("L");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_luneq));
            imgProfileView2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_luneq_3d));
            adapter = new AdapterProfileListView(AngleUnequalLeg);
        } else if (profileTypeCode == 7) {
            profileType = "UNP";
            txtProfileType.setText("UNP");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_unp));
            imgProfileView2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_unp_3d));
            adapter = new AdapterProfileListView(UNP);
        } else if (profileTypeCode == 8) {
            profileType = "CPE";
            txtProfileType.setText("CPE");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_cpe));
            // Codes 8 and 9 have no second picture, so the second image view is cleared rather
            // than left empty of assignment.
            imgProfileView2.setImageDrawable(null);
            adapter = new AdapterProfileListView(CPE);
        } else if (profileTypeCode == 9) {
            profileType = "ZZZ";
            txtProfileType.setText("Z");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_z));
            imgProfileView2.setImageDrawable(null);
            adapter = new AdapterProfileListView(ZZZ);
        } else if (profileTypeCode == 10) {
            profileType = "SquareTube";
            txtProfileType.setText("BOX");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_box));
            imgProfileView2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_box_3d));
            adapter = new AdapterProfileListView(SquareTube);
        } else if (profileTypeCode == 11) {
            profileType = "RectangularTube";
            txtProfileType.setText("BOX");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_rectbox));
            imgProfileView2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_rectbox_3d));
            adapter = new AdapterProfileListView(RectangularTube);
        } else if (profileTypeCode == 12) {
            profileType = "RoundTube";
            txtProfileType.setText("TUBE");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_tube));
            imgProfileView2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_tube_3d));
            adapter = new AdapterProfileListView(RoundTube);
        } else if (profileTypeCode == 13) {
            profileType = "Rebar";
            txtProfileType.setText("Rebar");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_rebar));
            imgProfileView2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_rebar_3d));
            adapter = new AdapterProfileListView(Rebar);
        }else if (profileTypeCode == 14) {
            profileType = "Bolt";
            txtProfileType.setText("Bolt");
            imgProfileView1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_bolt));
            imgProfileView2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.profile_bolt_3d));
            adapter = new AdapterProfileListView(Bolt);
        }

    }

    /**
     * Checks the fields of G.selectedProfile one by one and shows a row only when its number is
     * greater than 0. For boltDs, boltS, boltE, boltK and boltC the test is instead whether the
     * value is not null. A row whose value fails its test stays as hideLayoutProfile left it. This
     * method must run after hideLayoutProfile and only with a non-null G.selectedProfile, as
     * onItemClick does. Example: an entry with h set and hH at 0 ends with the h row shown and the
     * H row hidden.
     */
    private void filltxtValueProfile() {

        if (G.selectedProfile.h > 0) {
            txtValueProfile_h.setText("h (mm) = " + G.selectedProfile.h);
            layoutProfile_h.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.hH > 0) {
            txtValueProfile_hH.setText("H (mm) = " + G.selectedProfile.hH);
            layoutProfile_hH.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.d > 0) {
            // Html.fromHtml turns entities into characters. For example, "(cm&sup2;) = " gives
            // "(cm²) = " and "&#8308;" gives the superscript 4. Joining the result with "+" keeps
            // only the plain characters, so any styling is dropped. These labels depend only on
            // the characters.
            txtValueProfile_d.setText("d " + Html.fromHtml("(mm) = ") + G.selectedProfile.d);
            layoutProfile_d.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.P > 0) {
            txtValueProfile_P.setText("P " + Html.fromHtml("(cm) = ") + G.selectedProfile.P);
            layoutProfile_P.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.b > 0) {
            txtValueProfile_b.setText("b (mm) = " + G.selectedProfile.b);
            layoutProfile_b.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.s > 0) {
            txtValueProfile_s.setText("s (mm) = " + G.selectedProfile.s);
            layoutProfile_s.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.t > 0) {
            txtValueProfile_t.setText("t (mm) = " + G.selectedProfile.t);
            layoutProfile_t.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.r > 0) {
            txtValueProfile_r.setText("r (mm) = " + G.selectedProfile.r);
            layoutProfile_r.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.r1 > 0) {
            // "&#8321;" and "&#8322;" are the subscript digits 1 and 2. They give the labels r₁
            // and r₂.
            txtValueProfile_r1.setText("r" + Html.fromHtml("&#8321;") + " (mm) = " + G.selectedProfile.r1);
            layoutProfile_r1.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.r2 > 0) {
            txtValueProfile_r2.setText("r" + Html.fromHtml("&#8322;") + " (mm) = " + G.selectedProfile.r2);
            layoutProfile_r2.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.c > 0) {
            txtValueProfile_c.setText("c (mm) = " + G.selectedProfile.c);
            layoutProfile_c.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.h2c > 0) {
            txtValueProfile_h2c.setText("h-2c (mm) = " + G.selectedProfile.h2c);
            layoutProfile_h2c.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.A > 0) {
            txtValueProfile_A.setText("A " + Html.fromHtml("(cm&sup2;) = ") + G.selectedProfile.A);
            layoutProfile_A.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.G > 0) {
            txtValueProfile_G.setText("G (kg/m) = " + G.selectedProfile.G);
            layoutProfile_G.setVisibility(View.VISIBLE);
        }

        // From here on many labels say cm where the sizes above say mm. Each value is printed as
        // stored, with no conversion, so the label alone states the unit.
        if (G.selectedProfile.e > 0) {
            txtValueProfile_e.setText("e (cm) = " + G.selectedProfile.e);
            layoutProfile_e.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.ex > 0) {
            txtValueProfile_ex.setText("ex (cm) = " + G.selectedProfile.ex);
            layoutProfile_ex.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.ey > 0) {
            txtValueProfile_ey.setText("ey (cm) = " + G.selectedProfile.ey);
            layoutProfile_ey.setVisibility(View.VISIBLE);
        }

        // This row's label carries no unit, unlike the others.
        if (G.selectedProfile.tana > 0) {
            txtValueProfile_tana.setText("tan" + Html.fromHtml("&alpha;") + " = " + G.selectedProfile.tana);
            layoutProfile_tana.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.w > 0) {
            txtValueProfile_w.setText("w (cm) = " + G.selectedProfile.w);
            layoutProfile_w.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.v1 > 0) {
            txtValueProfile_v1.setText("v" + Html.fromHtml("&#8321;") + " (cm) = " + G.selectedProfile.v1);
            layoutProfile_v1.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Ix > 0) {
            txtValueProfile_Ix.setText("Ix " + Html.fromHtml("(cm&#8308;) = ") + G.selectedProfile.Ix);
            layoutProfile_Ix.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Sx > 0) {
            txtValueProfile_Sx.setText("Sx " + Html.fromHtml("(cm&sup3;) = ") + G.selectedProfile.Sx);
            layoutProfile_Sx.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.rx > 0) {
            txtValueProfile_rx.setText("rx (cm) = " + G.selectedProfile.rx);
            layoutProfile_rx.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Iy > 0) {
            txtValueProfile_Iy.setText("Iy " + Html.fromHtml("(cm&#8308;) = ") + G.selectedProfile.Iy);
            layoutProfile_Iy.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Sy > 0) {
            txtValueProfile_Sy.setText("Sy " + Html.fromHtml("(cm&sup3;) = ") + G.selectedProfile.Sy);
            layoutProfile_Sy.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.ry > 0) {
            txtValueProfile_ry.setText("ry (cm) = " + G.selectedProfile.ry);
            layoutProfile_ry.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Iz > 0) {
            txtValueProfile_Iz.setText("I" + Html.fromHtml("&zeta;") + Html.fromHtml(" (cm&#8308;) = ") + G.selectedProfile.Iz);
            layoutProfile_Iz.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.rz > 0) {
            txtValueProfile_rz.setText("r" + Html.fromHtml("&zeta;") + " (cm) = " + G.selectedProfile.rz);
            layoutProfile_rz.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.In > 0) {
            txtValueProfile_In.setText("I" + Html.fromHtml("&eta;") + Html.fromHtml("(cm&#8308;) = ") + G.selectedProfile.In);
            layoutProfile_In.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Sn > 0) {
            txtValueProfile_Sn.setText("S" + Html.fromHtml("&eta;") + Html.fromHtml("(cm&sup3;) = ") + G.selectedProfile.Sn);
            layoutProfile_Sn.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.rn > 0) {
            txtValueProfile_rn.setText("r" + Html.fromHtml("&eta;") + " (cm) = " + G.selectedProfile.rn);
            layoutProfile_rn.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Xm > 0) {
            // "&#8344;" is the subscript m, used for the X label.
            txtValueProfile_Xm.setText("X" + Html.fromHtml("&#8344;") + " (cm) = " + G.selectedProfile.Xm);
            layoutProfile_Xm.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.a1 > 0) {
            txtValueProfile_a1.setText("a" + Html.fromHtml("&#8321;") + " (mm) = " + G.selectedProfile.a1);
            layoutProfile_a1.setVisibility(View.VISIBLE);
        }


        if (G.selectedProfile.rt > 0) {
            // "&Tau;" is the capital Greek letter, shown after r.
            txtValueProfile_rt.setText("r" + Html.fromHtml("&Tau;") + " (mm) = " + G.selectedProfile.rt);
            layoutProfile_rt.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Aa > 0) {
            txtValueProfile_Aa.setText("Aa " + Html.fromHtml("(cm&sup2;) = ") + G.selectedProfile.Aa);
            layoutProfile_Aa.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Ixa > 0) {
            txtValueProfile_Ixa.setText("Ixa " + Html.fromHtml("(cm&#8308;) = ") + G.selectedProfile.Ixa);
            layoutProfile_Ixa.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Sxa > 0) {
            txtValueProfile_Sxa.setText("Sxa " + Html.fromHtml("(cm&sup3;) = ") + G.selectedProfile.Sxa);
            layoutProfile_Sxa.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Ab > 0) {
            txtValueProfile_Ab.setText("Ab " + Html.fromHtml("(cm&sup2;) = ") + G.selectedProfile.Ab);
            layoutProfile_Ab.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Ixb > 0) {
            txtValueProfile_Ixb.setText("Ixb " + Html.fromHtml("(cm&#8308;) = ") + G.selectedProfile.Ixb);
            layoutProfile_Ixb.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.Sxb > 0) {
            txtValueProfile_Sxb.setText("Sxb " + Html.fromHtml("(cm&sup3;) = ") + G.selectedProfile.Sxb);
            layoutProfile_Sxb.setVisibility(View.VISIBLE);
        }


        // These bolt values are tested against null, so they are objects joined into the text
        // through their string form. Any non-null value turns its row on, whatever its content.
        if (G.selectedProfile.boltDs != null) {
            txtValueProfile_boltDs.setText("Ds " + Html.fromHtml("(mm) = ") + G.selectedProfile.boltDs);
            layoutProfile_boltDs.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.boltS != null) {
            txtValueProfile_boltS.setText("S " + Html.fromHtml("(mm) = ") + G.selectedProfile.boltS);
            layoutProfile_boltS.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.boltE != null) {
            txtValueProfile_boltE.setText("E " + Html.fromHtml("(mm) = ") + G.selectedProfile.boltE);
            layoutProfile_boltE.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.boltK != null) {
            txtValueProfile_boltK.setText("K " + Html.fromHtml("(mm) = ") + G.selectedProfile.boltK);
            layoutProfile_boltK.setVisibility(View.VISIBLE);
        }

        // K1, Dw, B1, B2 and Xb are compared with 0 instead of null, so for these a value of 0
        // hides the row.
        if (G.selectedProfile.boltK1 > 0) {
            txtValueProfile_boltK1.setText("K1 " + Html.fromHtml("(mm) = ") + G.selectedProfile.boltK1);
            layoutProfile_boltK1.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.boltDw > 0) {
            txtValueProfile_boltDw.setText("Dw " + Html.fromHtml("(mm) = ") + G.selectedProfile.boltDw);
            layoutProfile_boltDw.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.boltC != null) {
            txtValueProfile_boltC.setText("C " + Html.fromHtml("(mm) = ") + G.selectedProfile.boltC);
            layoutProfile_boltC.setVisibility(View.VISIBLE);
        }

        // boltB1 and boltB2 use the same label "B (mm) = ", so when both are positive two rows
        // with that label appear, B1 first.
        if (G.selectedProfile.boltB1 > 0) {
            txtValueProfile_boltB1.setText("B " + Html.fromHtml("(mm) = ") + G.selectedProfile.boltB1);
            layoutProfile_boltB1.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.boltB2 > 0) {
            txtValueProfile_boltB2.setText("B " + Html.fromHtml("(mm) = ") + G.selectedProfile.boltB2);
            layoutProfile_boltB2.setVisibility(View.VISIBLE);
        }

        if (G.selectedProfile.boltXb > 0) {
            txtValueProfile_boltXb.setText("Xb " + Html.fromHtml("(mm) = ") + G.selectedProfile.boltXb);
            layoutProfile_boltXb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets each row container bound in definePageComponents to GONE. This list has to cover every
     * row filltxtValueProfile can show, or that row would stay visible from one pick to the next.
     */
    private void hideLayoutProfile() {
        layoutProfile_h.setVisibility(View.GONE);
        layoutProfile_hH.setVisibility(View.GONE);
        layoutProfile_b.setVisibility(View.GONE);
        layoutProfile_s.setVisibility(View.GONE);
        layoutProfile_t.setVisibility(View.GONE);
        layoutProfile_r.setVisibility(View.GONE);
        layoutProfile_r1.setVisibility(View.GONE);
        layoutProfile_r2.setVisibility(View.GONE);
        layoutProfile_c.setVisibility(View.GONE);
        layoutProfile_h2c.setVisibility(View.GONE);
        layoutProfile_A.setVisibility(View.GONE);
        layoutProfile_G.setVisibility(View.GONE);
        layoutProfile_e.setVisibility(View.GONE);
        layoutProfile_ex.setVisibility(View.GONE);
        layoutProfile_ey.setVisibility(View.GONE);
        layoutProfile_tana.setVisibility(View.GONE);
        layoutProfile_w.setVisibility(View.GONE);
        layoutProfile_v1.setVisibility(View.GONE);
        layoutProfile_Ix.setVisibility(View.GONE);
        layoutProfile_Sx.setVisibility(View.GONE);
        layoutProfile_rx.setVisibility(View.GONE);
        layoutProfile_Iy.setVisibility(View.GONE);
        layoutProfile_Sy.setVisibility(View.GONE);
        layoutProfile_ry.setVisibility(View.GONE);
        layoutProfile_Iz.setVisibility(View.GONE);
        layoutProfile_rz.setVisibility(View.GONE);
        layoutProfile_In.setVisibility(View.GONE);
        layoutProfile_Sn.setVisibility(View.GONE);
        layoutProfile_rn.setVisibility(View.GONE);
        layoutProfile_Xm.setVisibility(View.GONE);
        layoutProfile_a1.setVisibility(View.GONE);
        layoutProfile_rt.setVisibility(View.GONE);
        layoutProfile_Aa.setVisibility(View.GONE);
        layoutProfile_Ixa.setVisibility(View.GONE);
        layoutProfile_Sxa.setVisibility(View.GONE);
        layoutProfile_Ab.setVisibility(View.GONE);
        layoutProfile_Ixb.setVisibility(View.GONE);
        layoutProfile_Sxb.setVisibility(View.GONE);
        layoutProfile_d.setVisibility(View.GONE);
        layoutProfile_P.setVisibility(View.GONE);

        layoutProfile_boltDs.setVisibility(View.GONE);
        layoutProfile_boltS.setVisibility(View.GONE);
        layoutProfile_boltE.setVisibility(View.GONE);
        layoutProfile_boltK.setVisibility(View.GONE);
        layoutProfile_boltK1.setVisibility(View.GONE);
        layoutProfile_boltDw.setVisibility(View.GONE);
        layoutProfile_boltC.setVisibility(View.GONE);
        layoutProfile_boltB1.setVisibility(View.GONE);
        layoutProfile_boltB2.setVisibility(View.GONE);
        layoutProfile_boltXb.setVisibility(View.GONE);

    }

    /**
     * Binds the row containers and their text views from activity_profiles_details by id. It must
     * run after setContentView and before hideLayoutProfile or filltxtValueProfile, which use
     * these fields without null checks.
     */
    private void definePageComponents() {
        layoutProfile_h = (ViewGroup) findViewById(R.id.layoutProfile_h);
        layoutProfile_hH = (ViewGroup) findViewById(R.id.layoutProfile_hH);
        layoutProfile_b = (ViewGroup) findViewById(R.id.layoutProfile_b);
        layoutProfile_s = (ViewGroup) findViewById(R.id.layoutProfile_s);
        layoutProfile_t = (ViewGroup) findViewById(R.id.layoutProfile_t);
        layoutProfile_r = (ViewGroup) findViewById(R.id.layoutProfile_r);
        layoutProfile_r1 = (ViewGroup) findViewById(R.id.layoutProfile_r1);
        layoutProfile_r2 = (ViewGroup) findViewById(R.id.layoutProfile_r2);
        layoutProfile_c = (ViewGroup) findViewById(R.id.layoutProfile_c);
        layoutProfile_h2c = (ViewGroup) findViewById(R.id.layoutProfile_h2c);
        layoutProfile_A = (ViewGroup) findViewById(R.id.layoutProfile_A);
        layoutProfile_G = (ViewGroup) findViewById(R.id.layoutProfile_G);
        layoutProfile_e = (ViewGroup) findViewById(R.id.layoutProfile_e);
        layoutProfile_ex = (ViewGroup) findViewById(R.id.layoutProfile_ex);
        layoutProfile_ey = (ViewGroup) findViewById(R.id.layoutProfile_ey);
        layoutProfile_tana = (ViewGroup) findViewById(R.id.layoutProfile_tana);
        layoutProfile_w = (ViewGroup) findViewById(R.id.layoutProfile_w);
        layoutProfile_v1 = (ViewGroup) findViewById(R.id.layoutProfile_v1);
        layoutProfile_Ix = (ViewGroup) findViewById(R.id.layoutProfile_Ix);
        layoutProfile_Sx = (ViewGroup) findViewById(R.id.layoutProfile_Sx);
        layoutProfile_rx = (ViewGroup) findViewById(R.id.layoutProfile_rx);
        layoutProfile_Iy = (ViewGroup) findViewById(R.id.layoutProfile_Iy);
        layoutProfile_Sy = (ViewGroup) findViewById(R.id.layoutProfile_Sy);
        layoutProfile_ry = (ViewGroup) findViewById(R.id.layoutProfile_ry);
        layoutProfile_Iz = (ViewGroup) findViewById(R.id.layoutProfile_Iz);
        layoutProfile_rz = (ViewGroup) findViewById(R.id.layoutProfile_rz);
        layoutProfile_In = (ViewGroup) findViewById(R.id.layoutProfile_In);
        layoutProfile_Sn = (ViewGroup) findViewById(R.id.layoutProfile_Sn);
        layoutProfile_rn = (ViewGroup) findViewById(R.id.layoutProfile_rn);
        layoutProfile_Xm = (ViewGroup) findViewById(R.id.layoutProfile_Xm);
        layoutProfile_a1 = (ViewGroup) findViewById(R.id.layoutProfile_a1);
        layoutProfile_rt = (ViewGroup) findViewById(R.id.layoutProfile_rt);
        layoutProfile_Aa = (ViewGroup) findViewById(R.id.layoutProfile_Aa);
        layoutProfile_Ixa = (ViewGroup) findViewById(R.id.layoutProfile_Ixa);
        layoutProfile_Sxa = (ViewGroup) findViewById(R.id.layoutProfile_Sxa);
        layoutProfile_Ab = (ViewGroup) findViewById(R.id.layoutProfile_Ab);
        layoutProfile_Ixb = (ViewGroup) findViewById(R.id.layoutProfile_Ixb);
        layoutProfile_Sxb = (ViewGroup) findViewById(R.id.layoutProfile_Sxb);
        layoutProfile_d = (ViewGroup) findViewById(R.id.layoutProfile_d);
        layoutProfile_P = (ViewGroup) findViewById(R.id.layoutProfile_P);

        layoutProfile_boltDs = (ViewGroup) findViewById(R.id.layoutProfile_boltDs);
        layoutProfile_boltS = (ViewGroup) findViewById(R.id.layoutProfile_boltS);
        layoutProfile_boltE = (ViewGroup) findViewById(R.id.layoutProfile_boltE);
        layoutProfile_boltK = (ViewGroup) findViewById(R.id.layoutProfile_boltK);
        layoutProfile_boltK1 = (ViewGroup) findViewById(R.id.layoutProfile_boltK1);
        layoutProfile_boltDw = (ViewGroup) findViewById(R.id.layoutProfile_boltDw);
        layoutProfile_boltC = (ViewGroup) findViewById(R.id.layoutProfile_boltC);
        layoutProfile_boltB1 = (ViewGroup) findViewById(R.id.layoutProfile_boltB1);
        layoutProfile_boltB2 = (ViewGroup) findViewById(R.id.layoutProfile_boltB2);
        layoutProfile_boltXb = (ViewGroup) findViewById(R.id.layoutProfile_boltXb);

        txtValueProfile_h = (TextView) findViewById(R.id.txtValueProfile_h);
        txtValueProfile_hH = (TextView) findViewById(R.id.txtValueProfile_hH);
        txtValueProfile_b = (TextView) findViewById(R.id.txtValueProfile_b);
        txtValueProfile_s = (TextView) findViewById(R.id.txtValueProfile_s);
        txtValueProfile_t = (TextView) findViewById(R.id.txtValueProfile_t);
        txtValueProfile_r = (TextView) findViewById(R.id.txtValueProfile_r);
        txtValueProfile_r1 = (TextView) findViewById(R.id.txtValueProfile_r1);
        txtValueProfile_r2 = (TextView) findViewById(R.id.txtValueProfile_r2);
        txtValueProfile_c = (TextView) findViewById(R.id.txtValueProfile_c);
        txtValueProfile_h2c = (TextView) findViewById(R.id.txtValueProfile_h2c);
        txtValueProfile_A = (TextView) findViewById(R.id.txtValueProfile_A);
        txtValueProfile_G = (TextView) findViewById(R.id.txtValueProfile_G);
        txtValueProfile_e = (TextView) findViewById(R.id.txtValueProfile_e);
        txtValueProfile_ex = (TextView) findViewById(R.id.txtValueProfile_ex);
        txtValueProfile_ey = (TextView) findViewById(R.id.txtValueProfile_ey);
        txtValueProfile_tana = (TextView) findViewById(R.id.txtValueProfile_tana);
        txtValueProfile_w = (TextView) findViewById(R.id.txtValueProfile_w);
        txtValueProfile_v1 = (TextView) findViewById(R.id.txtValueProfile_v1);
        txtValueProfile_Ix = (TextView) findViewById(R.id.txtValueProfile_Ix);
        txtValueProfile_Sx = (TextView) findViewById(R.id.txtValueProfile_Sx);
        txtValueProfile_rx = (TextView) findViewById(R.id.txtValueProfile_rx);
        txtValueProfile_Iy = (TextView) findViewById(R.id.txtValueProfile_Iy);
        txtValueProfile_Sy = (TextView) findViewById(R.id.txtValueProfile_Sy);
        txtValueProfile_ry = (TextView) findViewById(R.id.txtValueProfile_ry);
        txtValueProfile_Iz = (TextView) findViewById(R.id.txtValueProfile_Iz);
        txtValueProfile_rz = (TextView) findViewById(R.id.txtValueProfile_rz);
        txtValueProfile_In = (TextView) findViewById(R.id.txtValueProfile_In);
        txtValueProfile_Sn = (TextView) findViewById(R.id.txtValueProfile_Sn);
        txtValueProfile_rn = (TextView) findViewById(R.id.txtValueProfile_rn);
        txtValueProfile_Xm = (TextView) findViewById(R.id.txtValueProfile_Xm);
        txtValueProfile_a1 = (TextView) findViewById(R.id.txtValueProfile_a1);
        txtValueProfile_rt = (TextView) findViewById(R.id.txtValueProfile_rt);
        txtValueProfile_Aa = (TextView) findViewById(R.id.txtValueProfile_Aa);
        txtValueProfile_Ixa = (TextView) findViewById(R.id.txtValueProfile_Ixa);
        txtValueProfile_Sxa = (TextView) findViewById(R.id.txtValueProfile_Sxa);
        txtValueProfile_Ab = (TextView) findViewById(R.id.txtValueProfile_Ab);
        txtValueProfile_Ixb = (TextView) findViewById(R.id.txtValueProfile_Ixb);
        txtValueProfile_Sxb = (TextView) findViewById(R.id.txtValueProfile_Sxb);
        txtValueProfile_d = (TextView) findViewById(R.id.txtValueProfile_d);
        txtValueProfile_P = (TextView) findViewById(R.id.txtValueProfile_P);

        txtValueProfile_boltDs = (TextView) findViewById(R.id.txtValueProfile_boltDs);
        txtValueProfile_boltS = (TextView) findViewById(R.id.txtValueProfile_boltS);
        txtValueProfile_boltE = (TextView) findViewById(R.id.txtValueProfile_boltE);
        txtValueProfile_boltK = (TextView) findViewById(R.id.txtValueProfile_boltK);
        txtValueProfile_boltK1 = (TextView) findViewById(R.id.txtValueProfile_boltK1);
        txtValueProfile_boltDw = (TextView) findViewById(R.id.txtValueProfile_boltDw);
        txtValueProfile_boltC = (TextView) findViewById(R.id.txtValueProfile_boltC);
        txtValueProfile_boltB1 = (TextView) findViewById(R.id.txtValueProfile_boltB1);
        txtValueProfile_boltB2 = (TextView) findViewById(R.id.txtValueProfile_boltB2);
        txtValueProfile_boltXb = (TextView) findViewById(R.id.txtValueProfile_boltXb);
    }

    /**
     * Its only step is starting the interstitial ad.
     */
    private void defaultPageCondition() {
        showInterstitialAd();
    }

    /**
     * Loads one interstitial and shows it as soon as it is loaded. Loading is asynchronous, so
     * onCreate returns and the page is usable before the ad appears. If loading fails, nothing is
     * shown.
     */
    private void showInterstitialAd() {

        // When CoinSettings.isShowInterstitialAds("Server") returns false, neither the SDK
        // initialisation nor the load happens.
        if (!CoinSettings.isShowInterstitialAds("Server"))
            return;

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Each run of onCreate, a recreation of the activity included, builds a new request for
        // the ad unit G.ADMOB_INTERSTITIAL_ID.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, G.ADMOB_INTERSTITIAL_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                ActivityProfilesDetails.this.mInterstitialAd = interstitialAd;
                // The callback is attached before show so that onAdShowedFullScreenContent can
                // clear the field. The dismiss and failure handlers do nothing, so after either
                // one the page simply carries on.
                ActivityProfilesDetails.this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                        ActivityProfilesDetails.this.mInterstitialAd = null;

                    }
                });
                // The ad is shown on G.currentActivity, the value last stored in onResume, rather
                // than on this activity directly.
                if (ActivityProfilesDetails.this.mInterstitialAd != null) {
                    ActivityProfilesDetails.this.mInterstitialAd.show(G.currentActivity);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves the field null, and no new load is started.
                ActivityProfilesDetails.this.mInterstitialAd = null;

            }
        });
    }
}
