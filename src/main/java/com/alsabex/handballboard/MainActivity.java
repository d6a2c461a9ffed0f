package com.alsabex.handballboard;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Panel opened by tbtnVice; createScreenShot hides it during a capture and shows it again
     * afterwards.
     */
    public RelativeLayout rlVice;
    /**
     * Handler used only for the one delayed step in onCreate that builds the preview objects and
     * enables the tool toggles.
     */
    Handler h;
    public static boolean fullSize;
    /**
     * Built from this activity in onCreate; its updateBarvy and updateHrac run before the colour
     * table and the team tables are read.
     */
    public static UpdateDB updateDB;
    /**
     * Captured once in each onCreate. The picture rotation, the frame button shape and the scroll
     * direction all compare against this stored value rather than the live configuration.
     */
    public static Integer Orientation;
    AdView mAdView;
    private ScrollView btnyScrollView;
    private HorizontalScrollView btnyHScrollView;

    /**
     * Id that anim.ulozAnimaci returns for the animation being built. 0 means none exists yet, so
     * the save and plus buttons create one on demand, and resetAnimace returns it to 0.
     */
    public static int idAnimace = 0;
    public static ToggleButton tbtnAnimPlay;
    /**
     * One toggle per frame, in the order the frames were added. A button's id is the Taktika _id
     * of its frame, and its label is its 1-based position.
     */
    public static ArrayList<ToggleButton> arrayListAnimTbtns = new ArrayList<>();

    public static Handler handlerMalovani = new Handler();
    public static boolean maluje = false;
    /**
     * 1-based position of the frame chosen when playback starts, or 0 while the play toggle is
     * off.
     */
    public static int animacePlay = 0;

    public static Button btnVideo, btnGallery, btnMainRefresh;

    public static VideoView videoViewPovrch;
    public static RelativeLayout rlVideoView, rlVideoBtn;

    /**
     * video is true while the background is a video, which stops btnMainRefresh from switching
     * back to the picture. videoNovaOrientace tells the next onCreate to resume video playback
     * after a change of orientation.
     */
    public static boolean video, videoNovaOrientace;

    /**
     * The single database handle, opened at the top of onCreate and static so other classes can
     * use it.
     */
    public static SQLiteDatabase db;

    public static Hriste hriste;
    public static ImageView imgViewPovrch;
    private Bitmap image;
    private ShareButton shareButton;
    public static TextView colorTeam1, colorTeam2;

    /**
     * Colours come from the first NastaveniBarvy row. pCtverecek is briefly overwritten with the
     * colour of a touched ctverecek and restored from the table in toggleButtonsUp.
     */
    public static Paint pSipkaPlna, pSipkaPrerusovana, pArea, pCara, pTuzka, pCtverecek, pHrac1, pHrac2, pText;
    /**
     * Display density from DisplayMetrics; it scales stroke widths, text size and player size.
     * Example: density 2 turns a 2.5 stroke factor into 5 px.
     */
    public static float density;

    /**
     * Smallest move in pixels, on either axis, that updates a pen stroke's end point. A 3 px move
     * on both axes is ignored, while a 5 px move on one axis counts.
     */
    private static final float TOUCH_TOLERANCE = 5;

    public Animace anim;

    /**
     * Static so it can be reached from outside this class; it is replaced with a blank Text after
     * every ACTION_UP.
     */
    public static Text textNahled;

    /**
     * The Nahled objects are reusable previews shared by the DOWN, MOVE and UP handling of one
     * gesture. They start at -1, -1 and are created 1000 ms after onCreate.
     */
    Hrac hrac1Nahled;

    Hrac2 hrac2Nahled;

    Objekt sipkaPlnaNahled, sipkaPrerusovanaNahled, caraNahled, areaNahled;

    Ctverecek ctverecekNahled;

    /**
     * x1 and y1 come from ACTION_DOWN; x2 and y2 come from the latest ACTION_MOVE or ACTION_UP.
     */
    float x1, x2, y1, y2;

    /**
     * Hit-test flags for choosing a tool automatically when no tool is checked; toggleButtonsUp
     * clears all of them after each gesture.
     */
    boolean dotekCtverecekX = false, dotekCtverecekY = false;

    boolean dotekHraciX = false, dotekHraciY = false;

    boolean dotekHraci2X = false, dotekHraci2Y = false;

    boolean dotekMicekX = false, dotekMicekY = false;

    boolean dotekTextX = false, dotekTextY = false;

    public static String APPLICATION_NAME = "HandballBoard";

    private int pos = 0;

    Handler handlerVideo = new Handler();

    /**
     * Set when ACTION_DOWN checked a tool automatically by touching an existing item.
     * toggleButtonsUp then unchecks that tool, so the selection lasts for one drag only.
     */
    boolean ctverecekDotek = false, hrac2Dotek = false, hrac1Dotek = false, textDotek = false;

    ToggleButton tbtnCara, tbtnSipkaPrerusovana, tbtnSipkaPlna, tbtnTuzka,
            tbtnCtverecek, tbtnMicek, tbtnHrac1, tbtnHrac2, tbtnDelete, tbtnVice, tbtnVFwd, tbtnVBck, tbtnVPlay,
            tbtnArea, tbtnText;

    /**
     * Values of id_tym from Tym1Nastaveni and Tym2Nastaveni. 0 means no team is chosen, and
     * players then get blank names.
     */
    public static int tym1Id, tym2Id;
    /**
     * Rows of Hrac for the chosen team, in cursor order. A player whose cislo is n takes the name
     * at index n - 1.
     */
    private ArrayList<HracTeam> tym1HraciTeam = new ArrayList<>();
    private ArrayList<HracTeam> tym2HraciTeam = new ArrayList<>();

    /**
     * Scratch lists used at ACTION_UP to find the smallest number not in use for a new ctverecek
     * or player.
     */
    private ArrayList<Integer> cislaCtverecku = new ArrayList<>();
    private ArrayList<Integer> cislaH1 = new ArrayList<>();
    private ArrayList<Integer> cislaH2 = new ArrayList<>();

    public static LinearLayout llAnimace;

    /**
     * Id of the animation saved last; the next save passes it to ulozAnimaciStepTwo.
     */
    public static int idLastAnim = 0;

    public static boolean malujeAnimaci;

    /**
     * Text record of pen strokes: "x;y;colour!" on touch down, "x;y!" for each accepted move, and
     * "/" on touch up. Example: "10.0;20.0;C!15.0;27.0!/" for one stroke. Deleting a stroke drops
     * the matching "/"-separated chunk.
     */
    public static String strT = "";

    /**
     * Seeks 1000 ms forward every 100 ms until the tbtnVFwd listener removes the callback.
     * Example: from 5000 ms, three ticks reach about 8000 ms.
     */
    private Runnable videoFwd = new Runnable() {
        @Override
        public void run() {
            pos = videoViewPovrch.getCurrentPosition();
            videoViewPovrch.seekTo(pos + 1000);
            handlerVideo.postDelayed(this, 100);
        }
    };

    /**
     * Mirror of videoFwd: steps 1000 ms back every 100 ms until tbtnVBck is unchecked.
     */
    private Runnable videoBck = new Runnable() {
        @Override
        public void run() {
            pos = videoViewPovrch.getCurrentPosition();
            videoViewPovrch.seekTo(pos - 1000);
            handlerVideo.postDelayed(this, 100);
        }
    };

    /**
     * State for initScrollView: the direction of the next scroll and how many follow-up scrolls
     * have been posted.
     */
    boolean scrollViewStart = true;
    int scrollCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before setContentView because the inflated layout holds the SDK's
        // ShareButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);

        // Opened before any table below is read. Each following try block treats an
        // SQLiteException as a missing table, and its catch creates and seeds that table.
        db = openOrCreateDatabase("db_footballboard", MODE_PRIVATE, null);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        updateDB = new UpdateDB(this);

        fullSize = false;
        // Configuration orientation: ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE, the values
        // compared throughout this class.
        Orientation = getResources().getConfiguration().orientation;
        rlVideoView = findViewById(R.id.rlVideoView);
        rlVideoBtn = findViewById(R.id.rlVideo);
        videoViewPovrch = findViewById(R.id.videoView);

        btnVideo = findViewById(R.id.btnVideo);
        // Result code 2 is handled in onActivityResult, which reads the video and may switch
        // orientation.
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickVideoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickVideoIntent, 2);
            }
        });

        Button btnPhoto = findViewById(R.id.btnPhoto);
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves a capture of the screen as a JPEG under the external storage folder named
                // by APPLICATION_NAME. A null file listing is treated as lacking write permission,
                // so the permission is requested and nothing is written.
                image = createScreenShot();
                File dirImages = new File(Environment.getExternalStorageDirectory(), APPLICATION_NAME + "/Images");
                dirImages.mkdirs();
                File[] files = dirImages.listFiles();
                if (files != null) {
                    int nameCount = 0;
                    // The next name comes from the highest digits of any listed file plus one,
                    // since listFiles has no set order. Example: "Image-7.jpg" and "Image-10.jpg"
                    // give 10, so the new file is "Image-11.jpg"; names without digits are skipped.
                    for (File f : files) {
                        String imgName = f.getName().replaceAll("\\D+","");
                        if (!imgName.equals(""))
                            nameCount = Math.max(nameCount, Integer.parseInt(imgName));
                    }
                    nameCount++;
                    String fileName = "Image-" + nameCount + ".jpg";
                    File file = new File(dirImages, fileName);
                    if (file.exists())
                        file.delete();
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                        // Registers the new file with MediaStore under its absolute path so it
                        // appears among the device images.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.MediaColumns.DATA, dirImages + "/" + fileName);
                        getBaseContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Toast.makeText(MainActivity.this, "Image saved to /" + APPLICATION_NAME + "/Images", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, "Something gone wrong :(", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Request code 112. The permission result is not awaited here, so the user
                    // taps the button again after granting.
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                112);
                    }
                    Toast.makeText(MainActivity.this, "Grant permission to create folders and try again please :)", Toast.LENGTH_SHORT).show();
                }

            }
        });

        tbtnVFwd = findViewById(R.id.tbtnVFwd);
        tbtnVBck = findViewById(R.id.tbtnVBck);

        tbtnVFwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // resetVideoBtns also unchecks this button, so it is checked again straight after.
                // The other two listeners run with false: playback pauses and the backward seek
                // loop stops before this one starts.
                if (b) {
                    resetVideoBtns();
                    tbtnVFwd.setChecked(true);
                    videoViewPovrch.pause();
                    videoFwd.run();
                } else {
                    handlerVideo.removeCallbacks(videoFwd);
                }
            }
        });

        tbtnVBck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same exclusive pattern as the forward button, then the backward seek loop
                // starts.
                if (b) {
                    resetVideoBtns();
                    tbtnVBck.setChecked(true);
                    videoViewPovrch.pause();
                    videoBck.run();
                } else {
                    handlerVideo.removeCallbacks(videoBck);
                }
            }
        });

        Button btnVStop = findViewById(R.id.btnVStop);
        btnVStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rewinds to the start and unchecks all three transport toggles, which also stops
                // any seek loop.
                videoViewPovrch.pause();
                videoViewPovrch.seekTo(0);
                resetVideoBtns();
                tbtnVPlay.setChecked(false);
                tbtnVFwd.setChecked(false);
                tbtnVBck.setChecked(false);
            }
        });

        tbtnVPlay = findViewById(R.id.tbtnVPlay);
        tbtnVPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Starts playback, clears the seek toggles through resetVideoBtns, and then checks
                // itself again.
                if (b) {
                    videoViewPovrch.start();
                    resetVideoBtns();
                    tbtnVPlay.setChecked(true);
                } else {
                    videoViewPovrch.pause();
                }
            }
        });

        btnGallery = findViewById(R.id.btnGalery);
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1 is handled in onActivityResult, which loads, scales and rotates
                // the picture.
                Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhotoIntent, 1);
            }
        });

        shareButton = findViewById(R.id.share_btn);
        // Kept invisible; postPicture fills in its content and clicks it programmatically.
        shareButton.setEnabled(true);
        shareButton.setVisibility(View.INVISIBLE);

        final Button btnFbShare = findViewById(R.id.btnFbShare);
        btnFbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is refused offline; the share is done through the hidden ShareButton.
                if (isOnline()) {
                    postPicture();
                } else
                    Toast.makeText(MainActivity.this, "You need to be online", Toast.LENGTH_SHORT).show();
            }
        });

        // Runs 500 ms after creation. In landscape the court drawable is rotated
        // 270 degrees. After a video-driven restart the picture is hidden and Play is checked.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgViewPovrch = findViewById(R.id.imageView);
                imgViewPovrch.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (Orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Bitmap icon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.hriste);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(270);

                    Bitmap rotatedBitmap = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
                    imgViewPovrch.setImageBitmap(rotatedBitmap);
                } else {
                    imgViewPovrch.setImageResource(R.drawable.hriste);
                }
                if (videoNovaOrientace) {
                    imgViewPovrch.setVisibility(View.INVISIBLE);
                    tbtnVPlay.setChecked(true);
                }
                // The share button appears only if a network is active 500 ms after start; it is
                // not updated if connectivity changes later.
                if (isOnline()) {
                    btnFbShare.setVisibility(View.VISIBLE);
                }
            }
        }, 500);

        // Starts the ads SDK; the completion callback does nothing, and the banner request below
        // does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Keeps the display on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        btnMainRefresh = findViewById(R.id.btnMainRefresh);
        btnMainRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads both teams' names from Hrac, maps them onto the players on the board and
                // redraws. Outside video mode, setVisibility(false) also brings back the picture
                // and stops any video.
                nactiJmenaTym1();
                refreshTym1();
                nactiJmenaTym2();
                refreshTym2();
                hriste.invalidate();
                if (!video) {
                    setVisibility(false);
                }
            }
        });

        colorTeam1 = findViewById(R.id.colorteam1);
        colorTeam2 = findViewById(R.id.colorteam2);

        // Paints are created before any colour is read, so the defaults in the catch below have
        // objects to set.
        pSipkaPlna = new Paint();
        pSipkaPrerusovana = new Paint();
        pCtverecek = new Paint();
        pCara = new Paint();
        pTuzka = new Paint();
        pHrac1 = new Paint();
        pHrac2 = new Paint();
        pText = new Paint();
        pArea = new Paint();

        // Player size: playerSize = (vel / 2) * density, with integer halving, and the ball bitmap
        // side is vel + 5 * (int) density. Example: vel 24 and density 2 give 12 * 2 = 24 and 24 +
        // 10 = 34 px. With density 1.5 the cast gives 1, so the side is 29.
        try {
            String selectQuery = "SELECT * FROM VelikostHracu";
            Cursor c = db.rawQuery(selectQuery, null);
            c.moveToFirst();
            int vel = c.getInt(c.getColumnIndex("velikost"));
            c.close();
            Hriste.playerSize = (vel / 2) * density;
            Hriste.bmMicek = BitmapFactory.decodeResource(getResources(), R.drawable.micek);
            Hriste.bmMicek = Bitmap.createScaledBitmap(Hriste.bmMicek, vel + (5 * (int) density), vel + (5 * (int) density), false);
        } catch (SQLiteException e) {
            // Missing table: store 24 and apply 12 * density and a 17 * (int) density ball
            // directly.
            db.execSQL("CREATE TABLE IF NOT EXISTS VelikostHracu (velikost INTEGER)");
            db.execSQL("INSERT INTO VelikostHracu VALUES ('24')");
            Hriste.playerSize = 12 * density;
            Hriste.bmMicek = BitmapFactory.decodeResource(getResources(), R.drawable.micek);
            Hriste.bmMicek = Bitmap.createScaledBitmap(Hriste.bmMicek, 17 * (int) density, 17 * (int) density, false);
        }

        try {
            // The first query only checks that the table exists; an SQLiteException goes to the
            // catch. updateBarvy then runs, and the table is queried again for the colours.
            String selectQuery = "SELECT * FROM NastaveniBarvy";
            Cursor c = db.rawQuery(selectQuery, null);
            c.close();
            updateDB.updateBarvy();
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                String stringpSipkaPlna = c.getString(c.getColumnIndex("pSipka"));
                String stringpSipkaPrerusovana = c.getString(c.getColumnIndex("pSipkaPrerusovana"));
                String stringpCara = c.getString(c.getColumnIndex("pCara"));
                String stringpTuzka = c.getString(c.getColumnIndex("pTuzka"));
                String stringpCtverecek = c.getString(c.getColumnIndex("pCtverecek"));
                String stringpHrac1 = c.getString(c.getColumnIndex("pHrac1"));
                String stringpHrac2 = c.getString(c.getColumnIndex("pHrac2"));
                String stringpText = null;
                // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                // throws. The defaults then stand in for pText and pArea.
                try {
                    stringpText = c.getString(c.getColumnIndex("pText"));
                } catch (RuntimeException e) {
                    stringpText = "#000000";
                }
                String stringpArea = null;
                try {
                    stringpArea = c.getString(c.getColumnIndex("pArea"));
                } catch (RuntimeException e) {
                    stringpArea = "#FF0000";
                }

                // Strokes are 2.5 dp wide and text is 15 dp; the two team swatches show the player
                // colours.
                pSipkaPlna.setColor(Color.parseColor(stringpSipkaPlna));
                pSipkaPlna.setStrokeWidth(2.5f * density);
                pSipkaPrerusovana.setColor(Color.parseColor(stringpSipkaPrerusovana));
                pSipkaPrerusovana.setStrokeWidth(2.5f * density);
                pCara.setColor(Color.parseColor(stringpCara));
                pCara.setStrokeWidth(2.5f * density);
                pTuzka.setColor(Color.parseColor(stringpTuzka));
                pTuzka.setStrokeWidth(2.5f * density);
                pCtverecek.setColor(Color.parseColor(stringpCtverecek));
                pHrac1.setColor(Color.parseColor(stringpHrac1));
                pHrac2.setColor(Color.parseColor(stringpHrac2));
                pText.setColor(Color.parseColor(stringpText));
                pText.setTextSize(15f * density);
                pArea.setColor(Color.parseColor(stringpArea));
                colorTeam1.setBackgroundColor(Color.parseColor(stringpHrac1));
                colorTeam2.setBackgroundColor(Color.parseColor(stringpHrac2));
            }
            c.close();
        } catch (SQLiteException e) {
            // Creates the table with a single row with id 0 and applies default colours to the
            // paints directly.
            db.execSQL("CREATE TABLE IF NOT EXISTS NastaveniBarvy(id INT, pSipka VARCHAR, pSipkaWidth INT, pSipkaPrerusovana VARCHAR, pSipkaPrerusovanaWidth INT, pCara VARCHAR, pCaraWidth INT, pTuzka VARCHAR, pTuzkaWidth INT, pCtverecek VARCHAR, pHrac1 VARCHAR, pHrac2 VARCHAR, pText VARCHAR, pArea VARCHAR)");
            db.execSQL("INSERT INTO NastaveniBarvy VALUES('0', '#000000', '5', '#ffff00', '5', '#444444', '5', '#00007e', '5', '#ffcc6f', '#00007e', '#b10000', '#000000', '#FF0000')");

            pSipkaPlna.setColor(Color.parseColor("#000000"));
            pSipkaPlna.setStrokeWidth(2.5f * density);
            pSipkaPrerusovana.setColor(Color.parseColor("#ffff00"));
            pSipkaPrerusovana.setStrokeWidth(2.5f * density);
            pCara.setColor(Color.parseColor("#444444"));
            pCara.setStrokeWidth(2.5f * density);
            pTuzka.setColor(Color.parseColor("#021b60"));
            pTuzka.setStrokeWidth(2.5f * density);
            pCtverecek.setColor(Color.parseColor("#fbad18"));
            pHrac1.setColor(Color.parseColor("#00007e"));
            pHrac2.setColor(Color.parseColor("#b10000"));
            pText.setColor(Color.parseColor("#000000"));
            pText.setTextSize(15f * density);
            pArea.setColor(Color.parseColor("#FF0000"));
            colorTeam1.setBackgroundColor(Color.parseColor("#00007e"));
            colorTeam2.setBackgroundColor(Color.parseColor("#b10000"));
        }

        // Reads the first row's id_tym for each team, runs updateHrac, then loads both name lists.
        // If no row exists, the id keeps its earlier static value.
        try {
            String selectQuery = "SELECT * FROM Tym1Nastaveni";
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                tym1Id = c.getInt(c.getColumnIndex("id_tym"));
            }
            c.close();
            selectQuery = "SELECT * FROM Tym2Nastaveni";
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                tym2Id = c.getInt(c.getColumnIndex("id_tym"));
            }
            c.close();

            updateDB.updateHrac();

            nactiJmenaTym1();
            nactiJmenaTym2();

        } catch (SQLiteException e) {
            // Creates the team tables and seeds team 0 for both sides, which refreshTym1 and
            // refreshTym2 treat as no team.
            db.execSQL("CREATE TABLE IF NOT EXISTS Tym (_id INTEGER PRIMARY KEY AUTOINCREMENT, nazev VARCHAR)");

            db.execSQL("CREATE TABLE IF NOT EXISTS Tym1Nastaveni (id_tym INT, nazev VARCHAR)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tym2Nastaveni (id_tym INT, nazev VARCHAR)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Hrac (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_tym INT, jmeno VARCHAR, cislo INT)");

            db.execSQL("INSERT INTO Tym1Nastaveni VALUES ('0', 'Team 1')");
            db.execSQL("INSERT INTO Tym2Nastaveni VALUES ('0', 'Team 2')");

            tym1Id = 0;
            tym2Id = 0;
        }

        // Skipped after a video-driven restart, so the orientation requested for the video is not
        // overridden. A stored value of 1 means portrait; any other value means landscape.
        if (!videoNovaOrientace) {
            try {
                String selectQuery = "SELECT * FROM OrientationNastaveni";
                Cursor c = db.rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    if (c.getInt(c.getColumnIndex("orientace")) == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                c.close();
            } catch (SQLiteException e) {
                // No stored setting yet: store 1 (portrait) for later launches; no orientation is
                // requested on this run.
                db.execSQL("CREATE TABLE IF NOT EXISTS OrientationNastaveni (orientace INT)");
                db.execSQL("INSERT INTO OrientationNastaveni VALUES ('1')");
            }
        }

        h = new Handler();
        // After 1000 ms, creates the preview objects with the arguments used at ACTION_UP
        // (position, paint, cislo, cisloZobrazeno, jmeno for players) and enables the tool
        // toggles.
        h.postDelayed(new Runnable() {
            public void run() {
                hrac1Nahled = new Hrac(-1, -1, pHrac1, 1, 0, "");
                hrac2Nahled = new Hrac2(-1, -1, pHrac2, 1, 0, "");
                sipkaPlnaNahled = new Objekt(-1, -1, -1, -1, pSipkaPlna, true, false, false, false);
                sipkaPrerusovanaNahled = new Objekt(-1, -1, -1, -1, pSipkaPrerusovana, false, true, false, false);
                caraNahled = new Objekt(-1, -1, -1, -1, pCara, false, false, true, false);
                areaNahled = new Objekt(-1, -1, -1, -1, pArea, false, false, false, true);
                ctverecekNahled = new Ctverecek(-1, -1, pCtverecek, 0);
                textNahled = new Text(-1, -1, pText, "");
                initTbtns();
            }
        }, 1000);

        tbtnSipkaPlna = findViewById(R.id.tbtnSipkaPlna);
        tbtnSipkaPrerusovana = findViewById(R.id.tbtnSipkaPrerusovana);
        tbtnCara = findViewById(R.id.tbtnCara);
        tbtnTuzka = findViewById(R.id.tbtnTuzka);
        tbtnCtverecek = findViewById(R.id.tbtnCtverecek);
        tbtnText = findViewById(R.id.tbtnText);
        tbtnArea = findViewById(R.id.tbtnArea);
        tbtnMicek = findViewById(R.id.tbtnMicek);

        tbtnHrac1 = findViewById(R.id.tbtnHrac1);
        tbtnHrac2 = findViewById(R.id.tbtnHrac2);

        Button btnEdit = findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops animation playback before opening the dialog; video playback pauses too.
                tbtnAnimPlay.setChecked(false);
                new EditDialog(MainActivity.this).show();
                resetVideoBtns();
                videoViewPovrch.pause();
            }
        });

        Button btnReset = findViewById(R.id.btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbtnAnimPlay.setChecked(false);
                new ResetDialog(MainActivity.this, hriste).show();
                resetVideoBtns();
                videoViewPovrch.pause();
            }
        });

        // Pattern shared by the tool toggles: when checked, resetTlacitka clears every tool and
        // this one is checked again. Unchecking does nothing more.
        tbtnCara.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnCara.isChecked()) {
                    resetTlacitka();
                    tbtnCara.setChecked(true);
                }
            }
        });

        // A long press opens the colour picker for the named NastaveniBarvy column and selects the
        // tool. Returning false leaves the long press unconsumed.
        tbtnCara.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ColorpickerDialog(MainActivity.this, "pCara", false).show();
                if (!tbtnCara.isChecked()) {
                    resetTlacitka();
                    tbtnCara.setChecked(true);
                }
                return false;
            }
        });

        tbtnSipkaPlna.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnSipkaPlna.isChecked()) {
                    resetTlacitka();
                    tbtnSipkaPlna.setChecked(true);
                }
            }
        });

        tbtnSipkaPlna.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ColorpickerDialog(MainActivity.this, "pSipka", false).show();
                if (!tbtnSipkaPlna.isChecked()) {
                    resetTlacitka();
                    tbtnSipkaPlna.setChecked(true);
                }
                return false;
            }
        });


        tbtnSipkaPrerusovana.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnSipkaPrerusovana.isChecked()) {
                    resetTlacitka();
                    tbtnSipkaPrerusovana.setChecked(true);
                }
            }
        });

        tbtnSipkaPrerusovana.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ColorpickerDialog(MainActivity.this, "pSipkaPrerusovana", false).show();
                if (!tbtnSipkaPrerusovana.isChecked()) {
                    resetTlacitka();
                    tbtnSipkaPrerusovana.setChecked(true);
                }
                return false;
            }
        });


        tbtnTuzka.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While an animation plays, the pen stays unchecked, because resetTlacitka has
                // already cleared it and only a toast follows.
                if (isChecked) {
                    resetTlacitka();
                    if (!tbtnAnimPlay.isChecked()) {
                        tbtnTuzka.setChecked(true);
                    } else
                        Toast.makeText(MainActivity.this, "Pause animation to use pen", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tbtnTuzka.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ColorpickerDialog(MainActivity.this, "pTuzka", false).show();
                return false;
            }
        });

        tbtnCtverecek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnCtverecek.isChecked()) {
                    resetTlacitka();
                    tbtnCtverecek.setChecked(true);
                }
            }
        });

        tbtnCtverecek.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ColorpickerDialog(MainActivity.this, "pCtverecek", false).show();
                if (!tbtnCtverecek.isChecked()) {
                    resetTlacitka();
                    tbtnCtverecek.setChecked(true);
                }
                return false;
            }
        });

        tbtnText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnText.isChecked()) {
                    resetTlacitka();
                    tbtnText.setChecked(true);
                }
            }
        });

        tbtnText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ColorpickerDialog(MainActivity.this, "pText", false).show();
                if (!tbtnText.isChecked()) {
                    resetTlacitka();
                    tbtnText.setChecked(true);
                }
                return false;
            }
        });

        tbtnArea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnArea.isChecked()) {
                    resetTlacitka();
                    tbtnArea.setChecked(true);
                }
            }
        });

        tbtnArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ColorpickerDialog(MainActivity.this, "pArea", false).show();
                if (!tbtnArea.isChecked()) {
                    resetTlacitka();
                    tbtnArea.setChecked(true);
                }
                return false;
            }
        });

        tbtnMicek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnMicek.isChecked()) {
                    resetTlacitka();
                    tbtnMicek.setChecked(true);
                }
            }
        });

        tbtnHrac1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnHrac1.isChecked()) {
                    resetTlacitka();
                    tbtnHrac1.setChecked(true);
                }
            }
        });

        tbtnHrac2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnHrac2.isChecked()) {
                    resetTlacitka();
                    tbtnHrac2.setChecked(true);
                }
            }
        });

        tbtnDelete = findViewById(R.id.tbtnDelete);
        // Every check change writes hriste.delete and redraws. The flag is cleared first, then set
        // only while this toggle is checked.
        tbtnDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hriste.delete = false;
                if (tbtnDelete.isChecked()) {
                    resetTlacitka();
                    tbtnDelete.setChecked(true);
                    hriste.delete = true;
                } else {
                    hriste.delete = false;
                }
                hriste.invalidate();
            }
        });

        // Looked up only here, but the listeners above read it when they run, after onCreate has
        // returned.
        hriste = findViewById(R.id.hriste);
        anim = new Animace(hriste, this);

        final Button btnTacDialog = findViewById(R.id.btnTacDialogue);
        btnTacDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbtnAnimPlay.setChecked(false);
                new TacticDialog(MainActivity.this, hriste, anim).show();
            }
        });


        final EditText etTactic = findViewById(R.id.etTactic);
        rlVice = findViewById(R.id.rlVice);
        final Button btnTac = findViewById(R.id.btnSaveTac);
        tbtnVice = findViewById(R.id.tbtnVice);
        // Shows or hides the extra panel; hiding it also collapses the tactic name field and
        // resets the save icon.
        tbtnVice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlVice.setVisibility(View.VISIBLE);
                    btnTac.setBackgroundResource(R.drawable.btnsave);
                } else {
                    rlVice.setVisibility(View.GONE);
                    etTactic.setVisibility(View.GONE);
                    btnTacDialog.setVisibility(View.VISIBLE);
                    btnTac.setBackgroundResource(R.drawable.btnsave);
                }
            }
        });

        // Two-step save: the first tap shows the name field, and the second saves with
        // ulozTaktiku(0, name) if the trimmed name is not empty.
        btnTac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etTactic.getVisibility() == View.VISIBLE) {
                    String name = etTactic.getText().toString().trim();
                    if (name.length() > 0) {
                        anim.ulozTaktiku(0, name);
                        etTactic.setVisibility(View.GONE);
                        etTactic.setText("");
                        btnTac.setBackgroundResource(R.drawable.btnsave);
                    } else
                        Toast.makeText(MainActivity.this, "Enter tactic name", Toast.LENGTH_SHORT).show();
                } else {
                    etTactic.setVisibility(View.VISIBLE);
                    btnTac.setBackgroundResource(R.drawable.btnsaveok);
                }
            }
        });

        final ToggleButton tbtnAnimace = findViewById(R.id.tbtnAnimace);
        final RelativeLayout rlAnimace = findViewById(R.id.rlAnimace);
        final RelativeLayout rlAnimVice = findViewById(R.id.rlAnimVice);
        llAnimace = findViewById(R.id.llAnimace);
        final ToggleButton tbtnAnimVice = findViewById(R.id.tbtnAnimVice);
        final Button btnAnimSave = findViewById(R.id.btnAnimSave);
        Button btnAnimLoad = findViewById(R.id.btnAnimLoad);
        final EditText etAnimace = findViewById(R.id.etAnimace);
        // Opening or closing the animation panel also clears every drawing tool; closing it
        // collapses the extra animation panel too.
        tbtnAnimace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlAnimace.setVisibility(View.VISIBLE);
                    btnAnimSave.setBackgroundResource(R.drawable.btnsave);
                } else {
                    rlAnimace.setVisibility(View.GONE);
                    rlAnimVice.setVisibility(View.GONE);
                    etAnimace.setVisibility(View.GONE);
                    btnAnimSave.setBackgroundResource(R.drawable.btnsave);
                    tbtnAnimVice.setChecked(false);
                }
                resetTlacitka();
            }
        });

        tbtnAnimVice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlAnimVice.setVisibility(View.VISIBLE);
                    etAnimace.setVisibility(View.GONE);
                    btnAnimSave.setBackgroundResource(R.drawable.btnsave);
                } else {
                    rlAnimVice.setVisibility(View.GONE);
                    etAnimace.setVisibility(View.GONE);
                    btnAnimSave.setBackgroundResource(R.drawable.btnsave);
                }
            }
        });

        Button btnAnimReset = findViewById(R.id.btnAnimReset);
        btnAnimReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnimResetDialog(MainActivity.this, hriste, idAnimace).show();
            }
        });

        // Needs at least one frame and a non-blank name, entered in two taps like the tactic save.
        // The saved id becomes idLastAnim, and a new empty animation is created at once, so frames
        // added next belong to it.
        btnAnimSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayListAnimTbtns.size() > 0) {
                    if (etAnimace.getVisibility() == View.VISIBLE) {
                        String name = etAnimace.getText().toString().trim();
                        if (name.length() > 0) {
                            if (idAnimace == 0) {
                                idAnimace = anim.ulozAnimaci(0, "", 1);
                            }
                            anim.ulozAnimaciStepTwo(name, idAnimace, idLastAnim);
                            etAnimace.setVisibility(View.GONE);
                            etAnimace.setText("");
                            btnAnimSave.setBackgroundResource(R.drawable.btnsave);
                            idLastAnim = idAnimace;
                            idAnimace = anim.ulozAnimaci(0, "", 1);
                        } else
                            Toast.makeText(MainActivity.this, "Enter animation name", Toast.LENGTH_SHORT).show();
                    } else {
                        etAnimace.setVisibility(View.VISIBLE);
                        btnAnimSave.setBackgroundResource(R.drawable.btnsaveok);

                    }
                } else
                    Toast.makeText(MainActivity.this, "No frames in animation", Toast.LENGTH_SHORT).show();
            }
        });

        btnAnimLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbtnAnimPlay.setChecked(false);
                new AnimaceDialog(MainActivity.this, hriste, anim).show();
            }
        });

        Button btnAnimPlus = findViewById(R.id.btnAnimPlus);
        btnAnimPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current board as a tactic named "hiddenAnimace_" plus the animation
                // id (for id 7, "hiddenAnimace_7"). The tactic's own id is taken as the highest
                // _id in Taktika, that is, the row just inserted.
                if (idAnimace == 0) {
                    idAnimace = anim.ulozAnimaci(0, "", 1);
                }
                anim.ulozTaktiku(idAnimace, "hiddenAnimace_" + Integer.toString(idAnimace));
                Cursor c = db.rawQuery("SELECT _id FROM Taktika ORDER BY _id DESC", null);
                c.moveToFirst();
                final Integer idLastTac = c.getInt(c.getColumnIndex("_id"));
                c.close();

                final ToggleButton tbtnAnimTac = new ToggleButton(getBaseContext());
                float d = getBaseContext().getResources().getDisplayMetrics().density;
                // Frame buttons are 20 x 40 dp in portrait and 40 x 20 dp in landscape, rounded by
                // + 0.5f. With d = 2 they measure 40 x 80 px.
                if (Orientation == Configuration.ORIENTATION_PORTRAIT) {
                    tbtnAnimTac.setLayoutParams(new LinearLayout.LayoutParams((int) ((20 * d) + 0.5f), (int) ((40 * d) + 0.5f)));
                } else {
                    tbtnAnimTac.setLayoutParams(new LinearLayout.LayoutParams((int) ((40 * d) + 0.5f), (int) ((20 * d) + 0.5f)));
                }
                tbtnAnimTac.setId(idLastTac);
                tbtnAnimTac.setTextColor(Color.BLACK);
                // The label is the list size before adding, plus 1, so the first frame reads "1"
                // and the third reads "3".
                tbtnAnimTac.setTextOff(Integer.toString(arrayListAnimTbtns.size() + 1));
                tbtnAnimTac.setTextOn(Integer.toString(arrayListAnimTbtns.size() + 1));
                tbtnAnimTac.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tbtnAnimTac.setBackgroundResource(R.drawable.animtactbtn);
                // Checked before the listener is attached, so adding a frame does not redraw the
                // board.
                tbtnAnimTac.setChecked(true);
                tbtnAnimTac.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Selecting a frame clears the board, stops the animation handler, draws
                        // that frame's tactic and unchecks the other frames. The button is then
                        // disabled so a tap cannot uncheck it.
                        if (isChecked) {
                            anim.resetHriste(true);
                            anim.resetujHandler();
                            anim.maluj(idLastTac, true);
                            anim.refresh();
                            resetAnimTbtns(idLastTac);
                            tbtnAnimTac.setEnabled(false);
                        }
                    }
                });
                arrayListAnimTbtns.add(tbtnAnimTac);
                llAnimace.addView(tbtnAnimTac);
                // Makes the new frame the only checked and disabled button.
                resetAnimTbtns(idLastTac);
            }
        });

        tbtnAnimPlay = findViewById(R.id.tbtnAnimPlay);
        tbtnAnimPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Needs two or more frames and starts from the checked frame, with i as its
                // 1-based position. Example with three frames: if frame 2 is checked, it is drawn
                // and animacePlay = 2; if frame 3 (the last) is checked, checking frame 1 draws it
                // through that button's listener and animacePlay = 1.
                if (isChecked) {
                    boolean animSelected = false;
                    if (arrayListAnimTbtns.size() > 1) {
                        int i = 1;
                        for (final ToggleButton tbtn : arrayListAnimTbtns) {
                            if (tbtn.isChecked()) {
                                anim.resetHriste(true);
                                anim.resetujHandler();
                                // When the checked frame is the last one, playback starts again
                                // from the first frame, which then stays the selected one.
                                if (i == arrayListAnimTbtns.size()) {
                                    arrayListAnimTbtns.get(0).setChecked(true);
                                    i = 1;
                                } else
                                    anim.maluj(tbtn.getId(), true);
                                animacePlay = i;
                                anim.refresh();
                                resetAnimTbtns(arrayListAnimTbtns.get(i - 1).getId());
                                arrayListAnimTbtns.get(i - 1).setEnabled(false);
                                animSelected = true;
                            }
                            i++;
                        }
                    }
                    // Zero or one frame: the toggle unchecks itself with a hint. If no frame is
                    // checked, the first is checked, and its listener draws it.
                    if (arrayListAnimTbtns.size() == 0) {
                        Toast.makeText(MainActivity.this, "No frames in animation", Toast.LENGTH_SHORT).show();
                        tbtnAnimPlay.setChecked(false);
                    } else if (arrayListAnimTbtns.size() == 1) {
                        Toast.makeText(MainActivity.this, "Add more frames into animation", Toast.LENGTH_SHORT).show();
                        tbtnAnimPlay.setChecked(false);
                    } else if (!animSelected) {
                        arrayListAnimTbtns.get(0).setChecked(true);
                        animacePlay = 1;
                    }
                    resetTlacitka();
                } else {
                    // Stopping clears the animation handler and the frame index; the board keeps
                    // what it last drew.
                    anim.resetujHandler();
                    animacePlay = 0;
                }
            }
        });

        hriste.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Paint of a ctverecek touched in this call, copied into pCtverecek so the dragged
                // item keeps its own colour.
                Paint pomp = null;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                    // With no tool checked, a touch within 30 px on both axes of a text,
                    // ctverecek, player 1 or player 2 (40 px for the ball) checks that tool
                    // automatically. Each check clears the other tools, so of several hits the one
                    // tested later wins. Example: touch (100, 100) and player at (120, 85) differ
                    // by 20 and 15, so it is a hit.
                    if (!tbtnDelete.isChecked() && !tbtnSipkaPrerusovana.isChecked() && !tbtnSipkaPlna.isChecked()
                            && !tbtnTuzka.isChecked() && !tbtnCara.isChecked() && !tbtnCtverecek.isChecked()
                            && !tbtnMicek.isChecked() && !tbtnHrac1.isChecked() && !tbtnHrac2.isChecked()
                            && !tbtnText.isChecked() && !tbtnArea.isChecked()) {
                        for (int i = 0; i < hriste.texty.size(); i++) {
                            if (hriste.texty.get(i).x < x1 + 30 && hriste.texty.get(i).x > x1 - 30) {
                                dotekTextX = true;
                            }
                            if (hriste.texty.get(i).y < y1 + 30 && hriste.texty.get(i).y > y1 - 30) {
                                dotekTextY = true;
                            }
                            if (dotekTextX && dotekTextY) {
                                tbtnText.setChecked(true);
                                textDotek = true;
                                break;
                            } else {
                                dotekTextY = false;
                                dotekTextX = false;
                            }
                        }
                        for (int i = 0; i < hriste.ctverecky.size(); i++) {
                            if (hriste.ctverecky.get(i).x < x1 + 30 && hriste.ctverecky.get(i).x > x1 - 30) {
                                dotekCtverecekX = true;
                            }
                            if (hriste.ctverecky.get(i).y < y1 + 30 && hriste.ctverecky.get(i).y > y1 - 30) {
                                dotekCtverecekY = true;
                            }
                            if (dotekCtverecekX && dotekCtverecekY) {
                                tbtnCtverecek.setChecked(true);
                                ctverecekDotek = true;
                            } else {
                                dotekCtverecekY = false;
                                dotekCtverecekX = false;
                            }
                        }
                        for (int i = 0; i < hriste.hraci1.size(); i++) {
                            if (hriste.hraci1.get(i).x < x1 + 30 && hriste.hraci1.get(i).x > x1 - 30) {
                                dotekHraciX = true;
                            }
                            if (hriste.hraci1.get(i).y < y1 + 30 && hriste.hraci1.get(i).y > y1 - 30) {
                                dotekHraciY = true;
                            }
                            if (dotekHraciX && dotekHraciY) {
                                tbtnHrac1.setChecked(true);
                                dotekHraci2Y = false;
                                dotekHraci2X = false;
                                hrac1Dotek = true;
                                break;
                            } else {
                                dotekHraciY = false;
                                dotekHraciX = false;
                            }
                        }
                        for (int i = 0; i < hriste.hraci2.size(); i++) {
                            if (hriste.hraci2.get(i).x < x1 + 30 && hriste.hraci2.get(i).x > x1 - 30) {
                                dotekHraci2X = true;
                            }
                            if (hriste.hraci2.get(i).y < y1 + 30 && hriste.hraci2.get(i).y > y1 - 30) {
                                dotekHraci2Y = true;
                            }
                            if (dotekHraci2X && dotekHraci2Y) {
                                tbtnHrac2.setChecked(true);
                                dotekHraciY = false;
                                dotekHraciX = false;
                                hrac2Dotek = true;
                                break;
                            } else {
                                dotekHraci2Y = false;
                                dotekHraci2X = false;
                            }
                        }
                        if (hriste.micekX < x1 + 40 && hriste.micekX > x1 - 40) {
                            dotekMicekX = true;
                        }
                        if (hriste.micekY < y1 + 40 && hriste.micekY > y1 - 40) {
                            dotekMicekY = true;
                        }
                        if (dotekMicekX && dotekMicekY) {
                            tbtnMicek.setChecked(true);
                        }
                    }
                    // Picks an existing team-1 player within 40 px as the preview and moves it to
                    // the finger, keeping the same object in the list. With no hit, the current
                    // preview is added as a new player.
                    if (tbtnHrac1.isChecked()) {
                        for (int i = 0; i < hriste.hraci1.size(); i++) {
                            boolean naHraciX, naHraciY;
                            naHraciX = hriste.hraci1.get(i).x < x1 + 40 && hriste.hraci1.get(i).x > x1 - 40;
                            naHraciY = hriste.hraci1.get(i).y < y1 + 40 && hriste.hraci1.get(i).y > y1 - 40;
                            if (naHraciX && naHraciY) {
                                hrac1Nahled = hriste.hraci1.get(i);
                                break;
                            }
                        }
                        hrac1Nahled.x = x1;
                        hrac1Nahled.y = y1;
                        hrac1Nahled.p = pHrac1;
                        if (hriste.hraci1.contains(hrac1Nahled)) {
                            hriste.hraci1.set(hriste.hraci1.indexOf(hrac1Nahled), hrac1Nahled);
                        } else if (!tbtnDelete.isChecked()) {
                            hriste.hraci1.add(hrac1Nahled);
                        }
                    }
                    // Same pick-or-add logic for team-2 players in hraci2.
                    if (tbtnHrac2.isChecked()) {
                        for (int i = 0; i < hriste.hraci2.size(); i++) {
                            boolean naHraciX, naHraciY;
                            naHraciX = hriste.hraci2.get(i).x < x1 + 40 && hriste.hraci2.get(i).x > x1 - 40;
                            naHraciY = hriste.hraci2.get(i).y < y1 + 40 && hriste.hraci2.get(i).y > y1 - 40;
                            if (naHraciX && naHraciY) {
                                hrac2Nahled = hriste.hraci2.get(i);
                                break;
                            }
                        }
                        hrac2Nahled.x = x1;
                        hrac2Nahled.y = y1;
                        hrac2Nahled.p = pHrac2;
                        if (hriste.hraci2.contains(hrac2Nahled)) {
                            hriste.hraci2.set(hriste.hraci2.indexOf(hrac2Nahled), hrac2Nahled);
                        } else if (!tbtnDelete.isChecked()) {
                            hriste.hraci2.add(hrac2Nahled);
                        }
                    }
                    // Ctverecky use a 30 px box. A hit becomes the preview, and its paint goes
                    // into pCtverecek; toggleButtonsUp restores the colour from the database after
                    // the gesture.
                    if (tbtnCtverecek.isChecked()) {
                        for (int i = 0; i < hriste.ctverecky.size(); i++) {
                            boolean naCtverciX, naCtverciY;
                            naCtverciX = hriste.ctverecky.get(i).x < x1 + 30 && hriste.ctverecky.get(i).x > x1 - 30;
                            naCtverciY = hriste.ctverecky.get(i).y < y1 + 30 && hriste.ctverecky.get(i).y > y1 - 30;
                            if (naCtverciX && naCtverciY) {
                                ctverecekNahled = hriste.ctverecky.get(i);
                                pomp = hriste.ctverecky.get(i).p;
                                break;
                            }
                        }
                        ctverecekNahled.x = x1;
                        ctverecekNahled.y = y1;
                        if (pomp != null) {
                            pCtverecek.setColor(pomp.getColor());
                        } else
                            ctverecekNahled.p = pCtverecek;
                        if (hriste.ctverecky.contains(ctverecekNahled)) {
                            hriste.ctverecky.set(hriste.ctverecky.indexOf(ctverecekNahled), ctverecekNahled);
                        } else if (!tbtnDelete.isChecked()) {
                            hriste.ctverecky.add(ctverecekNahled);
                        }
                    }
                    // An existing text within 40 px becomes textNahled and is dragged on
                    // ACTION_MOVE. Touching empty space opens TextDialog at the touch point
                    // instead.
                    if (tbtnText.isChecked()) {
                        for (int i = 0; i < hriste.texty.size(); i++) {
                            boolean naTextX, naTextY;
                            naTextX = hriste.texty.get(i).x < x1 + 40 && hriste.texty.get(i).x > x1 - 40;
                            naTextY = hriste.texty.get(i).y < y1 + 40 && hriste.texty.get(i).y > y1 - 40;
                            if (naTextX && naTextY) {
                                textNahled = hriste.texty.get(i);
                                break;
                            }
                        }
                        if (hriste.texty.contains(textNahled))
                        {
                            hriste.texty.set(hriste.texty.indexOf(textNahled), textNahled);
                        }
                        else if (!tbtnDelete.isChecked()) {
                            new TextDialog(MainActivity.this, x1, y1).show();
                        }
                    }
                    // Removes at most one item per touch, testing in this order: hraci2, hraci1,
                    // ctverecky, texty, pen strokes, then objekty. Strokes and objekty are matched
                    // by their end point. Each list is searched from its end, so the most recently
                    // added match goes first, and dotek stops the later lists once something is
                    // removed.
                    if (tbtnDelete.isChecked()) {
                        boolean dotek = true;
                        for (int i = hriste.hraci2.size() - 1; i >= 0; i--) {
                            boolean naHraciX, naHraciY;
                            naHraciX = hriste.hraci2.get(i).x < x1 + 30 && hriste.hraci2.get(i).x > x1 - 30;
                            naHraciY = hriste.hraci2.get(i).y < y1 + 30 && hriste.hraci2.get(i).y > y1 - 30;
                            if (naHraciX && naHraciY) {
                                hriste.hraci2.remove(i);
                                dotek = false;
                                break;
                            }
                        }
                        for (int i = hriste.hraci1.size() - 1; i >= 0; i--) {
                            boolean naHraciX, naHraciY;
                            naHraciX = hriste.hraci1.get(i).x < x1 + 30 && hriste.hraci1.get(i).x > x1 - 30;
                            naHraciY = hriste.hraci1.get(i).y < y1 + 30 && hriste.hraci1.get(i).y > y1 - 30;
                            if (naHraciX && naHraciY && dotek) {
                                hriste.hraci1.remove(i);
                                dotek = false;
                                break;
                            }
                        }
                        for (int i = hriste.ctverecky.size() - 1; i >= 0; i--) {
                            boolean naCtvercekX, naCtvercekY;
                            naCtvercekX = hriste.ctverecky.get(i).x < x1 + 30 && hriste.ctverecky.get(i).x > x1 - 30;
                            naCtvercekY = hriste.ctverecky.get(i).y < y1 + 30 && hriste.ctverecky.get(i).y > y1 - 30;
                            if (naCtvercekX && naCtvercekY && dotek) {
                                hriste.ctverecky.remove(i);
                                dotek = false;
                                break;
                            }
                        }
                        for (int i = hriste.texty.size() - 1; i >= 0; i--) {
                            boolean naTextyX, naTextyY;
                            naTextyX = hriste.texty.get(i).x < x1 + 30 && hriste.texty.get(i).x > x1 - 30;
                            naTextyY = hriste.texty.get(i).y < y1 + 30 && hriste.texty.get(i).y > y1 - 30;
                            if (naTextyX && naTextyY && dotek) {
                                hriste.texty.remove(i);
                                dotek = false;
                                break;
                            }
                        }
                        for (int i = hriste.tuzky.size() - 1; i >= 0; i--) {
                            boolean naSipkyX, naSipkyY;
                            naSipkyX = hriste.tuzky.get(i).x2 < x1 + 30 && hriste.tuzky.get(i).x2 > x1 - 30;
                            naSipkyY = hriste.tuzky.get(i).y2 < y1 + 30 && hriste.tuzky.get(i).y2 > y1 - 30;
                            if (naSipkyX && naSipkyY && dotek) {
                                // Keeps strT matched to tuzky by dropping the i-th "/" chunk.
                                // Example: "A/B/C/" with i = 1 becomes "A/C/". Empty chunks are
                                // dropped as the string is rebuilt.
                                String str[] = strT.split("/");
                                str[i] = "";
                                strT = "";
                                for (int j = 0; j < str.length; j++) {
                                    if (!str[j].equals("")) {
                                        strT += str[j] + "/";
                                    }
                                }
                                hriste.tuzky.remove(i);
                                dotek = false;
                                break;
                            }
                        }
                        for (int i = hriste.objekty.size() - 1; i >= 0; i--) {
                            boolean naSipkyX, naSipkyY;
                            naSipkyX = hriste.objekty.get(i).x2 < x1 + 30 && hriste.objekty.get(i).x2 > x1 - 30;
                            naSipkyY = hriste.objekty.get(i).y2 < y1 + 30 && hriste.objekty.get(i).y2 > y1 - 30;
                            if (naSipkyX && naSipkyY && dotek) {
                                hriste.objekty.remove(i);
                                break;
                            }
                        }
                    }
                    // The ball jumps to the finger; ACTION_MOVE keeps it following.
                    if (tbtnMicek.isChecked()) {
                        hriste.micekX = x1;
                        hriste.micekY = y1;
                    }
                    // Starts a new stroke as a single point and records its start point and colour
                    // in strT.
                    if (tbtnTuzka.isChecked()) {
                        Tuzka pomcara = new Tuzka(x1, y1, x1, y1, pTuzka);
                        hriste.tuzky.add(pomcara);
                        strT += x1 + ";" + y1 + ";" + pTuzka.getColor() + "!";
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    x2 = event.getX();
                    y2 = event.getY();
                    // Line, arrow and area previews run from the touch-down point to the current
                    // finger position. The contains check adds each preview once and then updates
                    // it in place.
                    if (tbtnCara.isChecked()) {
                        caraNahled.x1 = x1;
                        caraNahled.y1 = y1;
                        caraNahled.x2 = x2;
                        caraNahled.y2 = y2;
                        caraNahled.p = pCara;
                        if (hriste.objekty.contains(caraNahled)) {
                            hriste.objekty.set(hriste.objekty.indexOf(caraNahled), caraNahled);
                        } else
                            hriste.objekty.add(caraNahled);
                    }
                    if (tbtnSipkaPlna.isChecked()) {
                        sipkaPlnaNahled.x1 = x1;
                        sipkaPlnaNahled.y1 = y1;
                        sipkaPlnaNahled.x2 = x2;
                        sipkaPlnaNahled.y2 = y2;
                        sipkaPlnaNahled.p = pSipkaPlna;
                        if (hriste.objekty.contains(sipkaPlnaNahled)) {
                            hriste.objekty.set(hriste.objekty.indexOf(sipkaPlnaNahled), sipkaPlnaNahled);
                        } else
                            hriste.objekty.add(sipkaPlnaNahled);
                    }
                    if (tbtnSipkaPrerusovana.isChecked()) {
                        sipkaPrerusovanaNahled.x1 = x1;
                        sipkaPrerusovanaNahled.y1 = y1;
                        sipkaPrerusovanaNahled.x2 = x2;
                        sipkaPrerusovanaNahled.y2 = y2;
                        sipkaPrerusovanaNahled.p = pSipkaPrerusovana;
                        if (hriste.objekty.contains(sipkaPrerusovanaNahled)) {
                            hriste.objekty.set(hriste.objekty.indexOf(sipkaPrerusovanaNahled), sipkaPrerusovanaNahled);
                        } else
                            hriste.objekty.add(sipkaPrerusovanaNahled);
                    }
                    if (tbtnArea.isChecked()) {
                        areaNahled.x1 = x1;
                        areaNahled.y1 = y1;
                        areaNahled.x2 = x2;
                        areaNahled.y2 = y2;
                        areaNahled.p = pArea;
                        if (hriste.objekty.contains(areaNahled)) {
                            hriste.objekty.set(hriste.objekty.indexOf(areaNahled), areaNahled);
                        } else
                            hriste.objekty.add(areaNahled);
                    }
                    // Extends the last stroke only when the finger has moved TOUCH_TOLERANCE px or
                    // more from that stroke's mX or mY. Example: mX 100 and x2 103, with a 2 px
                    // vertical change, is ignored.
                    if (tbtnTuzka.isChecked()) {
                        float dx = Math.abs(x2 - hriste.tuzky.get(hriste.tuzky.size() - 1).mX);
                        float dy = Math.abs(y2 - hriste.tuzky.get(hriste.tuzky.size() - 1).mY);
                        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                            hriste.tuzky.get(hriste.tuzky.size() - 1).x2 = x2;
                            hriste.tuzky.get(hriste.tuzky.size() - 1).y2 = y2;
                            strT += x2 + ";" + y2 + "!";
                        }
                    }
                    if (tbtnHrac1.isChecked()) {
                        hrac1Nahled.x = x2;
                        hrac1Nahled.y = y2;
                        if (hriste.hraci1.contains(hrac1Nahled)) {
                            hriste.hraci1.set(hriste.hraci1.indexOf(hrac1Nahled), hrac1Nahled);
                        } else
                            hriste.hraci1.add(hrac1Nahled);
                    }
                    if (tbtnHrac2.isChecked()) {
                        hrac2Nahled.x = x2;
                        hrac2Nahled.y = y2;
                        if (hriste.hraci2.contains(hrac2Nahled)) {
                            hriste.hraci2.set(hriste.hraci2.indexOf(hrac2Nahled), hrac2Nahled);
                        } else
                            hriste.hraci2.add(hrac2Nahled);
                    }
                    if (tbtnCtverecek.isChecked()) {
                        ctverecekNahled.x = x2;
                        ctverecekNahled.y = y2;
                        if (hriste.ctverecky.contains(ctverecekNahled)) {
                            hriste.ctverecky.set(hriste.ctverecky.indexOf(ctverecekNahled), ctverecekNahled);
                        } else if (!tbtnDelete.isChecked()) {
                            hriste.ctverecky.add(ctverecekNahled);
                        }
                    }
                    // Only a text picked on ACTION_DOWN moves; TextDialog handles a new text.
                    if (tbtnText.isChecked()) {
                        if(hriste.texty.contains(textNahled)) {
                            textNahled.x = x2;
                            textNahled.y = y2;
                            hriste.texty.set(hriste.texty.indexOf(textNahled), textNahled);
                        }
                    }
                    if (tbtnMicek.isChecked()) {
                        hriste.micekX = x2;
                        hriste.micekY = y2;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    x2 = event.getX();
                    y2 = event.getY();
                    // Each preview is removed before a fresh object with the final coordinates is
                    // added, so the reusable preview instance is never left in the list. A tap
                    // with no move still adds a zero-length item.
                    hriste.objekty.remove(caraNahled);
                    if (tbtnCara.isChecked()) {
                        hriste.objekty.add(new Objekt(x1, y1, x2, y2, pCara, false, false, true, false));
                    }
                    hriste.objekty.remove(sipkaPlnaNahled);
                    if (tbtnSipkaPlna.isChecked()) {
                        hriste.objekty.add(new Objekt(x1, y1, x2, y2, pSipkaPlna, true, false, false, false));
                    }
                    hriste.objekty.remove(sipkaPrerusovanaNahled);
                    if (tbtnSipkaPrerusovana.isChecked()) {
                        hriste.objekty.add(new Objekt(x1, y1, x2, y2, pSipkaPrerusovana, false, true, false, false));
                    }
                    hriste.objekty.remove(areaNahled);
                    if (tbtnArea.isChecked()) {
                        hriste.objekty.add(new Objekt(x1, y1, x2, y2, pArea, false, false, false, true));
                    }
                    hriste.ctverecky.remove(ctverecekNahled);
                    if (tbtnCtverecek.isChecked()) {
                        if (pomp != null) {
                            pCtverecek.setColor(pomp.getColor());
                        }
                        // A cislo above 0 means an existing ctverecek was dragged and it keeps its
                        // number. Otherwise the smallest unused number from 1 to max is chosen, or
                        // max + 1. Example: numbers 1, 2, 4 give 3; numbers 1, 2, 3 give 4.
                        if (ctverecekNahled.cislo > 0) {
                            hriste.ctverecky.add(new Ctverecek(x2, y2, pCtverecek, ctverecekNahled.cislo));
                            ctverecekNahled.cislo = 0;
                        } else {
                            int max = 0;
                            for (int i = 0; i < hriste.ctverecky.size(); i++) {
                                int ctverToInt = hriste.ctverecky.get(i).cislo;
                                if (ctverToInt > max) {
                                    max = ctverToInt;
                                }
                            }
                            cislaCtverecku.clear();
                            for (int i = 1; i <= max; i++) {
                                cislaCtverecku.add(i);
                            }
                            for (Ctverecek c : hriste.ctverecky) {
                                cislaCtverecku.remove(cislaCtverecku.indexOf(c.cislo));
                            }
                            if (cislaCtverecku.size() > 0) {
                                hriste.ctverecky.add(new Ctverecek(x2, y2, pCtverecek, cislaCtverecku.get(0)));
                            } else
                                hriste.ctverecky.add(new Ctverecek(x2, y2, pCtverecek, max + 1));
                        }
                    }
                    // Cleared so the next touch cannot grab the text from this gesture.
                    textNahled = new Text(-1,-1,pText,"");
                    hriste.hraci1.remove(hrac1Nahled);
                    if (tbtnHrac1.isChecked()) {
                        // An automatically selected player keeps its number, displayed number and
                        // name. A new or manually dragged player gets the smallest free number.
                        // Because the preview was removed just above, a dragged player's own
                        // number is free again: dragging player 2 among 1, 2, 3 yields 2.
                        if (hrac1Dotek) {
                            hriste.hraci1.add(new Hrac(x2, y2, pHrac1, hrac1Nahled.cislo, hrac1Nahled.cisloZobrazeno, hrac1Nahled.jmeno));
                            hrac1Nahled.cislo = 0;
                        } else {
                            int max = 0;
                            for (int i = 0; i < hriste.hraci1.size(); i++) {
                                int hracToInt = hriste.hraci1.get(i).cislo;
                                if (hracToInt > max) {
                                    max = hracToInt;
                                }
                            }
                            cislaH1.clear();
                            for (int i = 1; i <= max; i++) {
                                cislaH1.add(i);
                            }
                            for (Hrac h : hriste.hraci1) {
                                cislaH1.remove(cislaH1.indexOf(h.cislo));
                            }
                            if (cislaH1.size() > 0) {
                                hriste.hraci1.add(new Hrac(x2, y2, pHrac1, cislaH1.get(0), 0, hrac1Nahled.jmeno));
                            } else
                                hriste.hraci1.add(new Hrac(x2, y2, pHrac1, max + 1, 0, hrac1Nahled.jmeno));
                            // Fills in the name and displayed number of the new player from the
                            // loaded team list.
                            refreshTym1();
                            hrac1Nahled.cislo = 0;
                        }
                    }
                    hriste.hraci2.remove(hrac2Nahled);
                    if (tbtnHrac2.isChecked()) {
                        // Same numbering rules as team 1, applied to hraci2 and the team-2 name
                        // list.
                        if (hrac2Dotek) {
                            hriste.hraci2.add(new Hrac2(x2, y2, pHrac2, hrac2Nahled.cislo, hrac2Nahled.cisloZobrazeno, hrac2Nahled.jmeno));
                            hrac2Nahled.cislo = 0;
                        } else {
                            int max = 0;
                            for (int i = 0; i < hriste.hraci2.size(); i++) {
                                int hracToInt = hriste.hraci2.get(i).cislo;
                                if (hracToInt > max) {
                                    max = hracToInt;
                                }
                            }
                            cislaH2.clear();
                            for (int i = 1; i <= max; i++) {
                                cislaH2.add(i);
                            }
                            for (Hrac2 h : hriste.hraci2) {
                                cislaH2.remove(cislaH2.indexOf(h.cislo));
                            }
                            if (cislaH2.size() > 0) {
                                hriste.hraci2.add(new Hrac2(x2, y2, pHrac2, cislaH2.get(0), 0, hrac2Nahled.jmeno));
                            } else
                                hriste.hraci2.add(new Hrac2(x2, y2, pHrac2, max + 1, 0, hrac2Nahled.jmeno));
                            refreshTym2();
                            hrac2Nahled.cislo = 0;
                        }
                    }
                    // Closes the current stroke's chunk in strT so deletion can find it by index.
                    if (tbtnTuzka.isChecked()) {
                        strT += "/";
                    }
                    toggleButtonsUp();
                }
                // Redraws after every event. Returning true consumes ACTION_DOWN, which keeps the
                // MOVE and UP events coming to this listener.
                hriste.invalidate();
                return true;
            }
        });

        initScrollView();

    }

    @Override
    public void onBackPressed() {
        new ExitDialog(this).show();
    }

    /**
     * Unchecks every drawing tool and tbtnVice, whose listener then hides the extra panel. Video
     * and frame toggles are left alone. Unchecking tbtnDelete also clears hriste.delete through
     * its listener.
     */
    private void resetTlacitka() {
        tbtnCara.setChecked(false);
        tbtnSipkaPrerusovana.setChecked(false);
        tbtnSipkaPlna.setChecked(false);
        tbtnTuzka.setChecked(false);
        tbtnCtverecek.setChecked(false);
        tbtnMicek.setChecked(false);
        tbtnHrac1.setChecked(false);
        tbtnHrac2.setChecked(false);
        tbtnDelete.setChecked(false);
        tbtnVice.setChecked(false);
        tbtnText.setChecked(false);
        tbtnArea.setChecked(false);
    }

    /**
     * Runs after every ACTION_UP. The ball tool always ends, and tools chosen automatically on
     * touch-down are unchecked. pCtverecek is reloaded from the first NastaveniBarvy row to undo
     * any borrowed colour, and all hit-test flags are cleared.
     */
    private void toggleButtonsUp() {
        tbtnMicek.setChecked(false);
        if (hrac1Dotek) {
            tbtnHrac1.setChecked(false);
            hrac1Dotek = false;
        }
        if (hrac2Dotek) {
            tbtnHrac2.setChecked(false);
            hrac2Dotek = false;
        }
        if (ctverecekDotek) {
            tbtnCtverecek.setChecked(false);
            ctverecekDotek = false;
        }
        if(textDotek){
            tbtnText.setChecked(false);
            textDotek = false;
        }
        String selectQuery = "SELECT * FROM NastaveniBarvy";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        String stringpCtverecek = c.getString(c.getColumnIndex("pCtverecek"));
        c.close();
        pCtverecek.setColor(Color.parseColor(stringpCtverecek));

        dotekTextY = false;
        dotekTextX = false;
        dotekMicekY = false;
        dotekMicekX = false;
        dotekHraci2Y = false;
        dotekHraci2X = false;
        dotekHraciY = false;
        dotekHraciX = false;
        dotekCtverecekY = false;
        dotekCtverecekX = false;
    }

    /**
     * Called from the delayed step in onCreate, once the preview objects the touch listener needs
     * exist.
     */
    private void initTbtns() {
        tbtnCara.setEnabled(true);
        tbtnCtverecek.setEnabled(true);
        tbtnSipkaPrerusovana.setEnabled(true);
        tbtnSipkaPlna.setEnabled(true);
        tbtnTuzka.setEnabled(true);
        tbtnDelete.setEnabled(true);
        tbtnMicek.setEnabled(true);
        tbtnHrac1.setEnabled(true);
        tbtnHrac2.setEnabled(true);
        tbtnText.setEnabled(true);
        tbtnArea.setEnabled(true);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the named package is not installed,
     * which gives the toast instead. Otherwise the screenshot is set as share content on the
     * hidden ShareButton, which is then clicked.
     */
    public void postPicture() {
        try {
            PackageManager pm = getPackageManager();
            pm.getApplicationInfo("com.facebook.katana", 0);
            image = createScreenShot();
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            shareButton.setShareContent(content);
            shareButton.performClick();
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(MainActivity.this, "You need facebook app installed on your device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the ad banner and rlVice, copies the root view's drawing cache into a new bitmap
     * before freeing the cache, and then shows both views again.
     */
    public Bitmap createScreenShot() {
        mAdView.setVisibility(View.INVISIBLE);
        rlVice.setVisibility(View.GONE);
        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        image = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.destroyDrawingCache();
        mAdView.setVisibility(View.VISIBLE);
        rlVice.setVisibility(View.VISIBLE);
        return image;
    }

    /**
     * Rebuilds the team-1 name list from Hrac; it stays empty when tym1Id is 0. cislo is read in
     * its own try, and a failed read leaves 0.
     */
    public void nactiJmenaTym1() {
        tym1HraciTeam.clear();
        if (tym1Id > 0) {
            String query = "SELECT * FROM Hrac WHERE id_tym ='" + tym1Id + "'";
            Cursor c = db.rawQuery(query, null);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    String jmeno = c.getString(c.getColumnIndex("jmeno"));
                    int cislo = 0;
                    try {
                        cislo = c.getInt(c.getColumnIndex("cislo"));
                    } catch (RuntimeException e) {
                    }
                    tym1HraciTeam.add(new HracTeam(cislo, jmeno));
                    c.moveToNext();
                }
            }
            c.close();
        }
    }

    /**
     * Maps player cislo n to row n - 1 of the loaded list, taking the trimmed name and that row's
     * cislo as cisloZobrazeno. Example: with 3 rows, player 2 gets row 1, and player 5 gets a
     * blank name. With no team chosen, names are blanked and cisloZobrazeno is left unchanged.
     */
    public void refreshTym1() {
        if (hriste.hraci1.size() > 0) {
            for (Hrac h : hriste.hraci1) {
                if (tym1Id > 0) {
                    if (tym1HraciTeam.size() >= h.cislo) {
                        h.jmeno = tym1HraciTeam.get(h.cislo - 1).jmeno.trim();
                        h.cisloZobrazeno = tym1HraciTeam.get(h.cislo - 1).cislo;
                    } else
                        h.jmeno = "";
                } else
                    h.jmeno = "";
            }
        }
    }

    /**
     * Team-2 counterpart of nactiJmenaTym1, keyed by tym2Id.
     */
    public void nactiJmenaTym2() {
        tym2HraciTeam.clear();
        if (tym2Id > 0) {
            String query = "SELECT * FROM Hrac WHERE id_tym ='" + tym2Id + "'";
            Cursor c = db.rawQuery(query, null);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    String jmeno = c.getString(c.getColumnIndex("jmeno"));
                    int cislo = 0;
                    try {
                        cislo = c.getInt(c.getColumnIndex("cislo"));
                    } catch (RuntimeException e) {
                    }
                    tym2HraciTeam.add(new HracTeam(cislo, jmeno));
                    c.moveToNext();
                }
            }
            c.close();
        }
    }

    /**
     * Team-2 counterpart of refreshTym1, applied to hraci2.
     */
    public void refreshTym2() {
        if (hriste.hraci2.size() > 0) {
            for (Hrac2 h : hriste.hraci2) {
                if (tym2Id > 0) {
                    if (tym2HraciTeam.size() >= h.cislo) {
                        h.jmeno = tym2HraciTeam.get(h.cislo - 1).jmeno.trim();
                        h.cisloZobrazeno = tym2HraciTeam.get(h.cislo - 1).cislo;
                    } else
                        h.jmeno = "";
                } else
                    h.jmeno = "";
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Picture pick: the DATA column gives a file path, and the file is decoded at roughly 800
        // px or above. A picture whose long side does not match the screen is rotated 270 degrees;
        // in portrait, 1200 x 800 becomes 800 x 1200. The picture then replaces any video.
        if (requestCode == 1 && resultCode == RESULT_OK && null != imageReturnedIntent) {
            Bitmap bitmap;
            Uri selectedImage = imageReturnedIntent.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            Bitmap bmpFactory = getScaledBitmap(picturePath, 800, 800);
            // No file path from the provider, or no picture in the file: the background stays.
            if (bmpFactory == null) return;
            Matrix matrix = new Matrix();
            if (Orientation == Configuration.ORIENTATION_PORTRAIT && bmpFactory.getWidth() > bmpFactory.getHeight()) {
                matrix.postRotate(270);
            } else if (Orientation == Configuration.ORIENTATION_LANDSCAPE && bmpFactory.getHeight() > bmpFactory.getWidth()) {
                matrix.postRotate(270);
            }
            bitmap = Bitmap.createBitmap(bmpFactory, 0, 0, bmpFactory.getWidth(), bmpFactory.getHeight(), matrix, true);
            imgViewPovrch.setImageBitmap(bitmap);
            video = false;
            setVisibility(false);
        }

        // Video pick: the frame returned by getFrameAtTime gives the video's width and height. A
        // landscape video in portrait, or a portrait video in landscape, requests the other
        // orientation.
        if (requestCode == 2 && resultCode == RESULT_OK && null != imageReturnedIntent) {
            final Uri selectedVideo = imageReturnedIntent.getData();
            String[] filePathColumn = {MediaStore.Files.FileColumns.DATA};

            Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String videoPath = cursor.getString(columnIndex);

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            Bitmap videoThumb = mediaMetadataRetriever.getFrameAtTime();
            int h = videoThumb.getHeight();
            int w = videoThumb.getWidth();
            cursor.close();
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
            }
            if (w > h && Orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (w < h && Orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }


            // The configuration is read again right after the request. When it still equals the
            // stored value, videoNovaOrientace is set for the next onCreate to use.
            int orientace = getResources().getConfiguration().orientation;
            if (Orientation == orientace) {
                videoNovaOrientace = true;
            } else {
                videoNovaOrientace = false;
            }

            video = true;

            // After 500 ms, shows the video layer, loads the chosen video, plays it and checks
            // Play.
            Handler h1 = new Handler();
            h1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(true);
                    videoViewPovrch.setVideoURI(selectedVideo);
                    videoViewPovrch.start();
                    tbtnVPlay.setChecked(true);
                }
            }, 500);
        }

    }

    /**
     * true shows the video view and its controls over a hidden picture; false does the reverse and
     * stops playback.
     */
    private void setVisibility(Boolean b) {
        if (b) {
            rlVideoView.setVisibility(View.VISIBLE);
            rlVideoBtn.setVisibility(View.VISIBLE);
            imgViewPovrch.setVisibility(View.INVISIBLE);
        } else {
            rlVideoView.setVisibility(View.INVISIBLE);
            rlVideoBtn.setVisibility(View.INVISIBLE);
            imgViewPovrch.setVisibility(View.VISIBLE);
            videoViewPovrch.stopPlayback();
        }
    }

    /**
     * Two-pass decode: the first pass reads only the bounds into options, and the second decodes
     * with the sample size computed from them.
     */
    private Bitmap getScaledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Takes the rounded ratio of each side to the requested size and keeps the smaller. Example:
     * 3000 x 2000 against 800 gives 4 and 3, so 3. A 900 x 600 image gives 1 for both sides, so 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = Math.round((float) height / (float) reqHeight);
            int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }

        return inSampleSize;
    }

    /**
     * Unchecking fires each toggle's listener: Play pauses the video, and the seek toggles remove
     * their runnables.
     */
    private void resetVideoBtns() {
        tbtnVPlay.setChecked(false);
        tbtnVFwd.setChecked(false);
        tbtnVBck.setChecked(false);
    }

    /**
     * Unchecks and re-enables every frame button except the one with the given id, which keeps its
     * state.
     */
    public static void resetAnimTbtns(int id) {
        for (ToggleButton temp : arrayListAnimTbtns) {
            if (temp.getId() != id) {
                temp.setChecked(false);
                temp.setEnabled(true);
            }
        }
    }

    /**
     * Empties the frame bar and list and sets idAnimace to 0 so the next frame starts a new
     * animation; idLastAnim is not changed.
     */
    public static void resetAnimace(){
        llAnimace.removeAllViews();
        arrayListAnimTbtns.clear();
        idAnimace = 0;
    }

    /**
     * 1500 ms after start, scrolls the tool bar to its far end and back in 300 ms steps,
     * vertically in landscape and horizontally in portrait. scrollCount 0 to 3 gives four scrolls:
     * end, start, end, start.
     */
    private void initScrollView(){
        if (Orientation == Configuration.ORIENTATION_LANDSCAPE) {
            btnyScrollView = findViewById(R.id.btnyScrollView);
            btnyScrollView.postDelayed(new Runnable() {
                public void run() {
                    if (scrollViewStart) {
                        btnyScrollView.fullScroll(View.FOCUS_DOWN);
                        scrollViewStart = false;
                    } else {
                        btnyScrollView.fullScroll(View.FOCUS_UP);
                        scrollViewStart = true;
                    }
                    if (scrollCount < 3) {
                        scrollCount++;
                        btnyScrollView.postDelayed(this, 300);
                    }
                }
            }, 1500);
        } else {
            btnyHScrollView = findViewById(R.id.btnyHScrollView);
            btnyHScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scrollViewStart) {
                        btnyHScrollView.fullScroll(View.FOCUS_RIGHT);
                        scrollViewStart = false;
                    } else {
                        btnyHScrollView.fullScroll(View.FOCUS_LEFT);
                        scrollViewStart = true;
                    }
                    if (scrollCount < 3) {
                        scrollCount++;
                        btnyHScrollView.postDelayed(this, 300);
                    }
                }
            }, 1500);
        }
    }
    
}
