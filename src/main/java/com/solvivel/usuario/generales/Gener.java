/*
 * Shows one blessing, chosen by the static DisFragment.selectedPosition, as a list of three rows:
 * a string-resource text, a transliterated text and a Hebrew text, under a matching action-bar
 * title. onCreate loads a banner ad and starts loading an interstitial, may close the screen when
 * mobile data is reported disconnected for a non-subscriber, then fills the list. Row taps and the
 * three menu items take one path. Subscribers go straight to a plain-text share chooser, and
 * others get a dialog offering the subscription or a share anyway. Shared state lives in
 * MainActivity's adCounter, billingProcessor and isSubscribed(), plus the static leftByBack flag
 * here.
 */
package com.solvivel.usuario.generales;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solvivel.R;
import com.solvivel.usuario.MainActivity;
import com.solvivel.usuario.disfrute.DisFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds no state across launches apart from the static leftByBack flag. Each launch rebuilds the
 * list from the DisFragment selection.
 */
public class Gener extends AppCompatActivity {
    /**
     * Kept as a field so shareText can read a row's text by position after onCreate has returned.
     */
    private ListView listView;
    /**
     * Stays null until the asynchronous load succeeds, and is set back to null on failure. The
     * back-button handler tests it before showing the ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * Public and static, so it outlives this activity. Both exits here set it to true, and nothing
     * in this class resets it to false.
     */
    public static boolean leftByBack;

    @Override
    public boolean onSupportNavigateUp(){
        // The up arrow takes the same route as the system back key and sets the same flag. Unlike
        // the on-screen back button, it does not touch MainActivity.adCounter.
        leftByBack = true;
        onBackPressed();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_disfrut);
        // requireNonNull throws at once if the theme provides no action bar. Later code calls
        // getSupportActionBar() to set and read the title.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Lets the system pick the orientation, whatever the manifest or a caller set before.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Cargar el AdView
        AdView adView = findViewById(R.id.adView);
        // This same request object is reused below for the interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Cargar la preferencia "Modo Nocturno"
        SharedPreferences sharedPreferencesModoNocturno = PreferenceManager.getDefaultSharedPreferences(Gener.this);
        // Reads the stored night-mode value, defaulting to 0 when the key was never written.
        // MainActivity.updateModeIcon uses it to choose the icon shown in imageView.
        int modoNocturno = sharedPreferencesModoNocturno.getInt("ModoOscuro", 0);

        // Actualizar el icono según el modo nocturno
        ImageView imageView = findViewById(R.id.imageView);
        MainActivity.updateModeIcon(modoNocturno, imageView);

        // Cargar anuncio intersticial
        String adUnitId = getString(R.string.pantalla);

        // The load is asynchronous, so onCreate continues without waiting. A back click made
        // before onAdLoaded fires finds interstitialAd still null and only increments the counter.
        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // Stores the loaded ad so onBackButtonClicked can show it later.
                        interstitialAd = ad;
                        Log.i("ContentValues", "onAdLoaded");

                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        // Clearing the field on failure makes the back-button check treat the ad
                        // as unavailable.
                        interstitialAd = null;
                    }
                });

        // The network check decides only whether the screen stays open. It does not affect which
        // text is shown.
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        /* averiguando si el dispositivo tiene acceso a Wi-Fi */
        NetworkInfo Wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo dataG = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Compares the state's string form with "CONNECTED". Wi-Fi is tested first, so the mobile
        // state matters only when Wi-Fi is not connected.
        if (String.valueOf(Wifi.getState()).equals("CONNECTED")){
            Log.i("INFO", "Conectado a Wi-Fi");
        } else if (dataG != null && String.valueOf(dataG.getState()).equals("CONNECTED")){
            Log.i("INFO", "Conectado a Datos Móviles");
        }
        else if (dataG != null && String.valueOf(dataG.getState()).equals("DISCONNECTED")){
            if (!MainActivity.isSubscribed()){
                int duracion = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(this, getString(R.string.noConexion), duracion);
                toast.show();
                // finish() does not end onCreate. The rest of the method still runs and builds the
                // list before the activity closes.
                finish();
            }
        }

        /* Cargar Boton back */
        Button back = findViewById(R.id.button1);
        back.setText(R.string.back);
        // The on-screen back button also drives the interstitial counter in onBackButtonClicked.
        back.setOnClickListener(this::onBackButtonClicked);

        // GENERAR VISTA
        listView = findViewById(R.id.listView);
        // The order rows are added in fixes their positions. Position 0 is the resource text, 1
        // the transliteration and 2 the Hebrew text, and the menu items rely on these indices.
        List<String> elementos = new ArrayList<>();

        // Values 0 to 10 each set a title and add exactly three rows. Any other value matches no
        // case, which leaves the list empty and the title unchanged.
        switch (DisFragment.selectedPosition) {
            case 0:
                // The title resource is passed through Html.fromHtml, so markup inside it is
                // rendered rather than shown as text.
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.gen_los_trece_principios_de_fe)));
                elementos.add(getString(R.string.gen_ben_los_trece_principios_de_fe));
                // Row 1, the transliterated text, wraps each numbered item in blank lines so it
                // reads as separate paragraphs within a single list row.
                elementos.add("\n" +
                        "Haré aní maamín beemuná shelemá bishlosh 'esre 'ikarim shel hatorá hakedoshá." +
                        "\n\n" +
                        "1) shehakadosh baruj hu matsui umashguiaj," +
                        "\n\n" +
                        "2) vehú ejad," +
                        "\n\n" +
                        "3) veén lo guf veén lo demut haguf," +
                        "\n\n" +
                        "4) veshehú kadmón lejol kedumim," +
                        "\n\n" +
                        "5) veén 'abodá lezulató," +
                        "\n\n" +
                        "6) veyodea' majshebot bené adam," +
                        "\n\n" +
                        "7) unbuat moshé rabenu 'alav hashalom emet," +
                        "\n\n" +
                        "8) veshehú adón lejol hanebiím," +
                        "\n\n" +
                        "9) veshehatorá netuná min hashamáyim," +
                        "\n\n" +
                        "10) veshel\u00f3 tishtané beshum zemán jas veshalom," +
                        "\n\n" +
                        "11) veshehakadosh baruj hu ma'anish larsha'im, umshalem sajar tob latsadikim," +
                        "\n\n" +
                        "12) vesheyabó mélej hamashíaj," +
                        "\n\n" +
                        "13) veshehametim 'atidim lehejayot: Yehí ratsón milefaneja Ad-nay Elokenu vElohé abotenu shetajof yitsrenu la'abodateja kol yemé jayenu tamid, amén ken yehí ratsón." +
                        "\n");
                // Row 2, the Hebrew text, goes into a local first and is then added. The same
                // pattern repeats in every case below.
                String b = "\nהרי אני מאמין באמונה שלמה בשלש עשרה עקרים של התורה הקרושה:" +
                        "\n\n" +
                        "א. שהקדוש ברוך הוא מצוי ומשגיח." +
                        "\n\n" +
                        "ב. והוא אחד." +
                        "\n\n" +
                        "ג. ואין לו גוף ואין לו דמות הגוף." +
                        "\n\n" +
                        "ד. ושהוא קדמון לכל קדומים." +
                        "\n\n" +
                        "ה. ואין עבודה לזולתו." +
                        "\n\n" +
                        "ו. ויודע מחשבות בני אדם." +
                        "\n\n" +
                        "ז. ונבואת משה רבנו עליו השלום אמת." +
                        "\n\n" +
                        "ח. ושהוא אדון לכל הנביאים." +
                        "\n\n" +
                        "ט. ושהתורה נתונה מן השמים." +
                        "\n\n" +
                        "י. ושלא תשתנה בשום זמן, חס ושלום." +
                        "\n\n" +
                        "יא. ושהקדוש ברוך הוא מעניש לרשעים ומשלם שכר טוב לצדיקים." +
                        "\n\n" +
                        "יב. ושיבוא מלך המשיח." +
                        "\n\n" +
                        "יג. ושהמתים עתידים להחיות. יהי רצון מלפניך ה' אלהינו ואלהי אבותינו שתכוק יצרנו לעבודתך כל ימי חינו תמיד, אמן כן יהי רצון.";
                elementos.add(b);
                break;

            case 1:
                // Same three-row layout as case 0: the resource text, the transliteration with ten
                // numbered items, then the Hebrew text.
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.gen_los_diez_recuerdos_diarios)));
                elementos.add(getString(R.string.gen_ben_los_diez_recuerdos_diarios));
                elementos.add("\n" +
                        "Leshem yijud kudshá berij hu ushjinteh, haré aní mekayem mitsvot 'asará zejirot shejayab" +
                        " kol adam lizkor bejol yom veelu hem:" +
                        "\n\n" +
                        "1) Yetsiat Mitsráyim," +
                        "\n\n" +
                        "2) vehaShabat," +
                        "\n\n" +
                        "3) vehamén," +
                        "\n\n" +
                        "4) uma'asé 'amalek," +
                        "\n\n" +
                        "5) uma'amad har Sinay," +
                        "\n\n" +
                        "6) umá shehiktsifu abotenu lehaKadosh Baruj Hu ubifrat ba'éguel," +
                        "\n\n" +
                        "7) umá sheya'atsú Balak uBil'am la'asot laabotenu lema'an dá'at tsidkot Ad-nay," +
                        "\n\n" +
                        "8) uma'asé Miryam hanebi'á," +
                        "\n\n" +
                        "9) umitsvat vezajartá et Ad-nay Eloheja ki hu hanotén lejá kóaj la'asot jáyil," +
                        "\n\n" +
                        "10) uzjirat Yerushaláyim tibané vetikonén bimherá beyamenu Amén." +
                        "\n");
                String c = "\n" +
                        "לשם יחוד קודשא בריך הוא ושכינתיה, הרי אני מקיים מצות עשרה זכירות. שחיב אדם לזכר בכל יום. ואלו הם:" +
                        "\n\n" +
                        "א. יציאת מצרים." +
                        "\n\n" +
                        "ב. והשבת." +
                        "\n\n" +
                        "ג. והמן." +
                        "\n\n" +
                        "ד. ומעשה עמלק." +
                        "\n\n" +
                        "ה. ומעמד הר סיני." +
                        "\n\n" +
                        "ו. ומה שהקציפו אבותינו להקרוש ברוך הוא במדבר ובפרט בעגל." +
                        "\n\n" +
                        "ז. ומה שיעצו בלק ובלעם לעשות לאבותינו ''למען דעת צדקות ה''' (מיכה ו, ה)." +
                        "\n\n" +
                        "ח. ומעשה מרים הנביאה." +
                        "\n\n" +
                        "ט. ומצות ''וזכרת את'ה' אלהיך כי הוא הנתן לך כח לעשות חיל'' (דברים ח, יח)." +
                        "\n\n" +
                        "י. וזכירת ירושלים תבנה ותכונן במהרה בימינו אמן." +
                        "\n";
                elementos.add(c);
                break;

            case 2:
                // The resource names for this case use a different stem than the title key, but
                // they follow the same title-then-rows pattern.
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.gen_ant_de_dor)));
                elementos.add(getString(R.string.gen_b_ant_de_dormir));
                elementos.add("\n" +
                        "Baruj hamapil jeblé shená 'al 'enay utnumá 'al 'af'apay, umeír leishón" +
                        " bat 'ayin. Yehí ratsón milefaneja Ad-nay Elohay vElohé abotay shetashkibeni leshalom, " +
                        "veta'amideni lejayim tobim ulshalom." +
                        "\n");
                String d = "\n" +
                        "אשריך שאתה גורם לקשרי השינה ליפול על עיניי ולחוסר תחושה על העפעפיים שלי, " +
                        "ולהאיר את אישון העין. זה רצונך, נצחי, אלוקי שלי ואלוקי להוריי, שתגרום לי לשכב בשלום" +
                        " ולגרום לי לקום לחיים טובים ושלווים." +
                        "\n";
                elementos.add(d);
                break;

            case 3:
                // The short texts here and in the following cases still occupy one row each,
                // framed by leading and trailing newlines.
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.gen_enc_de_can)));
                elementos.add(getString(R.string.gen_b_enc_de_can));
                elementos.add("\n" +
                        "Baruj atá Ad-nay Elokenu mélej ha'olam asher kideshanu bemitsvotav vetsivanu lehadlik ner shel Shabat." +
                        "\n");
                String e = "\n" +
                        "ברוך אתה הנצחי, אלוהינו, ריבון היקום, שקידש אותנו במצוותיו וציווה עלינו להדליק נרות שבת." +
                        "\n";
                elementos.add(e);
                break;

            case 4:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.gen_por_el_vin)));
                elementos.add(getString(R.string.gen_b_por_el_vin));
                // This transliteration includes spoken cues for the reader and the other people
                // present, in Spanish, inside the same single row.
                elementos.add("\n" +
                        "Yom hashishí, vayjulú hashamáyim vehaarets vejoltsebaam: vayjal Elohim bayom" +
                        " hashebi'í melajtó asher 'asá, vayishbot bayom hashebi'í mikol-melajtó asher 'asá: " +
                        "vaybárej Elohim et-yom hashebi'í vaykadesh otó, ki bo shabat mikol-melajtó asher-bará Elohim la'asot." +
                        "\n\n" +
                        "La persona que hace el Kidush dice:\n" +
                        "\n" +
                        "Sabrí maranán\n" +
                        "\n" +
                        "Los demás responden:" +
                        "\n\n" +
                        "Lejayim." +
                        "\n\n" +
                        "Baruj atá Ad-nay Elokenu mélej ha'olam boré perí haguefen." +
                        "\n\n" +
                        "Baruj atá Ad-nay Elokenu mélej ha'olam asher kideshanu bemitsvotav" +
                        " veratsá banu, veshabat kodshó beahabá ubratsón hinjilanu," +
                        " zikarón lema'asé bereshit, tejilá lemikraé kódesh, zéjer litsiat " +
                        "Mitsráyim, veShabat kodshejá beahabá ubratsón hinjaltanu, " +
                        "Baruj atá Ad-nay mekadesh haShabat." +
                        "\n");
                // The Hebrew row escapes its double quotes with backslashes, and it also carries
                // the reader and response cues.
                String f = "\n" +
                        "היום השישי השמים והארץ וכל תכולתה הושלמו. הקב\"ה סיים את היום השביעי את עבודתו שהוא עשה, וחדל ביום השביעי של כל עבודתו שהוא עשה. הקב\"ה ברך את היום השביעי וקידש אותו, מכיוון שבתוכו הוא הפסיק את כל עבודתו שברא הקב\"ה לעשות (בראשית א, 31-2: 1-3)." +
                        "\n" +
                        "\n" +
                        "האדם שעושה את הקידוש אומר:" +
                        "\n" +
                        "\n" +
                        "ברשותך, רבותיי." +
                        "\n" +
                        "\n" +
                        "האחרים משיבים:" +
                        "\n" +
                        "\n" +
                        "לחיים!" +
                        "\n" +
                        "\n" +
                        "ברוך אתה הנצחי, אלוקינו, ריבון היקום, בורא פרי הגפן." +
                        "\n" +
                        "\n" +
                        "ברוך אתה הנצחי, אלוקינו, ריבון היקום, שקידש אותנו במצוותיו ושמח אותנו," +
                        " והביא אותנו לרשת באהבה ובברכת שבתו הקדושה, לזכר מלאכת הבריאה , עקרון קריאות הקדושה, זיכרון עזיבתם של מיצריים. ושבתך הקדושה לא ירשת באהבה ובאישור. ברוך אתה הנצחי, המקדש את השבת." +
                        "\n";


                elementos.add(f);
                break;

            case 5:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.gen_a_los_hij)));
                elementos.add(getString(R.string.gen_b_a_los_hij));
                // The son and daughter variants share one row. A share therefore sends both
                // variants together.
                elementos.add("\n" +
                        "Para un hijo:" +
                        "\n\n" +
                        "Yesimejá Elohim keEfráyim vejiMnashé. Yebarejejá Ad-nay veyishmereja: " +
                        "yaer Ad-nay panav eleja vijuneka: yisá Ad-nay panav eleja veyasem lejá shalom." +
                        " Vesamú et shemí 'al bené Yisrael vaaní abarejem." +
                        "\n\n" +
                        "Para una hija:" +
                        "\n\n" +
                        "Yesimej Elohim keSará Ribká Rajel veLeá." +
                        " Yebarejejá Ad-nay veyishmereja: " +
                        "yaer Ad-nay panav eleja vijuneka: yisá Ad-nay panav eleja veyasem lejá shalom." +
                        "\n");
                String g = "\n" +
                        "לילד:" +
                        "\n\n" +
                        "יהי רצון שיהיה הנצחי יאהב את אפרים ומנשה. 'יהי רצון שהנצח יברך אותך וישמור עליך; יהי רצון שהנצח יאיר את פניו כלפיך ויעניק לך חסד; יהי רצון שהנצח ירים את פניו אליך ויכניס אותך בשלום. והם ישימו את שמי על עם ישראל ואברך אותם '' (מדבר 6: 24-26)." +
                        "\n" +
                        "\n" +
                        "לבת:" +
                        "\n" +
                        "\n" +
                        "מי ייתן והנצחי יאהב אותך בסארה, ריבקה, רג'לה ולאה. 'יהי רצון שהנצח יברך אותך וישמור עליך; יהי רצון שהנצח יאיר את פניו כלפיך ויעניק לך חסד; יהי רצון שהנצח ירים את פניו אליך ויכניס אותך בשלום. והם ישימו את שמי על עם ישראל ואברך אותם '' (מדבר 6: 24-26)." +
                        "\n";
                elementos.add(g);
                break;

            case 6:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.gen_lav_de_man)));
                elementos.add(getString(R.string.gen_b_lav_de_man));
                elementos.add("\n" +
                        "Baruj atá Ad-nay Elokenu mélej ha'olam asher kideshanu bemitsvotav," +
                        " vetsivanu 'al netilat yadáyim." +
                        "\n");
                String h = "\n" +
                        "ברוך אתה הנצחי, אלוהינו, ריבון היקום, שקידש אותנו במצוותיו ופיקד עלינו בנוגע לשטיפת ידיים." +
                        "\n";
                elementos.add(h);
                break;

            case 7:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.gen_por_el_pan)));
                elementos.add(getString(R.string.gen_b_por_el_pan));
                elementos.add("\n" +
                        "Baruj atá Ad-nay Elokenu mélej ha'olam hamotsí léjem min haárets." +
                        "\n");
                String i = "\n" +
                        "ברוך אתה הנצחי, אלוהינו, ריבון היקום, השואב לחם מהארץ." +
                        "\n";
                elementos.add(i);
                break;

            case 8:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.gen_por_el_sus)));
                elementos.add(getString(R.string.gen_b_por_el_sus));
                // The parenthetical instruction is part of the row text, so it is also included
                // when the row is shared.
                elementos.add("\n" +
                        "Baruj (cuando son más de diez hombres adultos: Elokenu) " +
                        "sheajalnu mishel\u00f3 ubtubó jayinu." +
                        "\n");
                String j = "\n" +
                        "אשרי (כשיש יותר מעשרה גברים בוגרים: אלוקים שלנו), הוא שאכל את שלו ואת טובתו אנו חיים על פיו." +
                        "\n";
                elementos.add(j);
                break;

            case 9:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.gen_des_de_ir_al_ban)));
                elementos.add(getString(R.string.gen_b_des_de_ir_al_ban));
                elementos.add("\n" +
                        "Baruj atá Ad-nay Elokenu mélej ha'olam, asher yatsar et haadam bejojmá ubará bo nekabim nekabim, jalulim jalulim. Galuy veyadúa' lifné jisé jebodeja, sheím yisatem ejad mehem o im yipatéaj ejad mehem, e efshar lehitkayem afilú sha'á ejat. Baruj atá Ad-nay, rofé jol basar umaflí la'asot." +
                        "\n");
                String k = "\n" +
                        "ברוך אתה הנצחי, אלוקינו, ריבון היקום, שברא את האדם עם החוכמה ויצר חורים וחללים בגופו. זה מתגלה וידוע לפני כסא הכבוד שלך, שאם רק אחד מהם היה חסום או נפתח, לא ניתן היה להתקיים אפילו שעה אחת. ברוך אתה הנצחי, המרפא את כל היצורים ופועל בצורה נפלאה." +
                        "\n";
                elementos.add(k);
                break;

            case 10:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.gen_ora_del_via)));
                elementos.add(getString(R.string.gen_b_ora_del_via));
                // Case 10 is the last value the switch handles, so position 10 is the upper bound
                // of the valid selections.
                elementos.add("\n" +
                        "Yehí ratsón milefaneja Ad-nay Elohay vElohé abotay, shetolijenu leshalom," +
                        " vetatsilenu mikaf kol-oyeb veoreb badérej, umikol-mikré ufega' rá', " +
                        "vetagui'enu limjoz jeftsenu leshalom, utnenu lején uljésed ulrejamim be'eneja ub'ené jol-roenu. " +
                        "Baruj atá Ad-nay shomea' tefilá." +
                        "\n");
                String l = "\n" +
                        "רצונך, נצחי, אלוקי ואלוקי מהוריי, שתדריך אותי בשלום, תשחרר אותי מאחיזתו של כל תוקף בכביש, ומכל תקלה או מפגש רע. שלחו אותי בשלום למקום ייעודי, והעניקו לי חסד, טוב ורחמים בעיניכם ובעיני כל הרואים אותי. ברוך אתה הנצחי, שמקשיב לתפילה." +
                        "\n";
                elementos.add(l);
                break;
        }

        // simple_list_item_1 shows each string as one text row. The adapter keeps the list order,
        // so positions match the add order above.
        ArrayAdapter<String> adaptador =
                new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1,
                        elementos);

        listView.setAdapter(adaptador);
        // Taps route through onListItemClicked, which applies the subscription check before any
        // share.
        listView.setOnItemClickListener(this::onListItemClicked);
    }

    // Método para compartir texto
    private void shareText(int position, String activityTitle, String shareMessage) {
        // The shared text is the title, then ".\n", then the row text, then shareMessage. For
        // example, position 2 gives the title, a period and newline, the Hebrew row, and the
        // share_to_you_ben string. Fixed menu positions 0 to 2 exist only when the switch filled
        // the list.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        // getItemAtPosition returns the adapter's String, which is concatenated directly into the
        // extra.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                activityTitle + ".\n" + listView.getItemAtPosition(position) + shareMessage);

        sendIntent.setType("text/plain");
        // Passing null as the chooser title leaves the system's default chooser heading in place.
        Intent shareIntent = Intent.createChooser(sendIntent, null);
        startActivity(shareIntent);
    }

    // Método para mostrar cuadro de diálogo para compra
    private void showPurchaseDialog(int position) {
        // The position argument is captured by the negative-button lambda. Choosing "only share"
        // therefore shares the same row that opened the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(Gener.this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.prime_adquiere_ya);
        builder
                .setMessage(R.string.prime_compartir_bendiciones)
                .setPositiveButton(R.string.prime_comprar_membresía, (dialog, which) -> startPurchase(dialog, which))
                .setNegativeButton(R.string.prime_solo_compartir_bendicion, (dialog, which) -> shareWithoutPurchase(position, dialog, which));

        // Dismissing the dialog without pressing a button neither subscribes nor shares.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // Método para iniciar compra
    private void startPurchase(DialogInterface dialog, int which) {
        // The subscription for "solvivel" is started only when the billing processor reports that
        // subscription updates are supported. Otherwise the dialog just closes, with only a log
        // line.
        if (MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
            // Starts the "solvivel" subscription flow, hosted by this activity. The outcome is
            // handled by whatever listener MainActivity registered on billingProcessor.
            MainActivity.billingProcessor.subscribe(Gener.this, "solvivel");
        } else {
            Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
        }
    }

    // Método para compartir sin compra
    private void shareWithoutPurchase(int position, DialogInterface dialog, int which) {
        // Produces exactly the share a subscriber gets directly, using the current action-bar
        // title.
        shareText(position, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle()), getString(R.string.share_to_you_ben));
    }

    // Método que se ejecuta cuando se hace clic en el botón "Volver"
    private void onBackButtonClicked(View view) {

        // Back navigation is requested before the flag and the ad logic run. The interstitial
        // decision below still executes in this activity's context.
        onBackPressed();
        leftByBack = true;

        // The interstitial is shown only when one has finished loading, the shared counter
        // MainActivity.adCounter is exactly 5, and the user is not subscribed. Showing it resets
        // the counter to 0. Every other back click adds one, so starting from 0 the sixth click is
        // the one that shows the ad.
        if (interstitialAd != null && MainActivity.adCounter == 5 && !MainActivity.isSubscribed()) {
            interstitialAd.show(Gener.this);
            MainActivity.adCounter = 0;
        }else {
            // The counter also advances for subscribers and when no ad has loaded, because every
            // click that does not show an ad takes this branch.
            MainActivity.adCounter++;
        }
    }

    // Método que se ejecuta cuando se hace clic en un elemento de la lista
    private void onListItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Subscription status is checked on every tap rather than cached. A purchase made in the
        // dialog affects the next tap.
        if (MainActivity.isSubscribed()){
            shareText(position, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle()), getString(R.string.share_to_you_ben));
        }else {
            showPurchaseDialog(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_diar, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * The lint suppression covers the switch on R.id values, which are not compile-time constants
     * in every build setup.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int position;

        // Each menu item shares a fixed row: idioma gives row 0, fonética row 1 and hebreo row 2.
        // Each goes through the same subscription check as a row tap.
        switch (item.getItemId()) {

            case R.id.idioma:
                // Index 0 is the string-resource row added first in every case of the onCreate
                // switch.
                position = 0;
                if (!MainActivity.isSubscribed()){
                    showPurchaseDialog(position);
                }else {
                    //SHARE:
                    shareText(position, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle()), getString(R.string.share_to_you_ben));}
                break;
            case R.id.fonética:
                // Index 1 is the transliterated row in every case of the onCreate switch.
                position = 1;
                if (!MainActivity.isSubscribed()){
                    showPurchaseDialog(position);
                }else {
                    //SHARE:
                    shareText(position, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle()), getString(R.string.share_to_you_ben));}
                break;

            case R.id.hebreo:
                // Index 2 is the Hebrew row, always the third row added in onCreate.
                position = 2;
                if (!MainActivity.isSubscribed()){
                    showPurchaseDialog(position);
                }else {
                    //SHARE:
                    shareText(position, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle()), getString(R.string.share_to_you_ben));}
                break;

        }

        // Handled items still fall through to the superclass, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }

}
