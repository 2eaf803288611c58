/*
 * Shows one picture so the user can drag it, zoom it in steps and turn it by quarter turns, with
 * an optional strip of one-tap filters. The picture-selector entry reads a local file or content
 * Uri at once, stores a copy through FileManager and returns a "picture_url" result; the chat
 * entry loads a network picture through ImageLoader and offers to save it to the device gallery.
 * The inner ZoomView draws the shared fields mOriginalBitmap, picWidth, picHeight and rotateDegre
 * inside a 5000-pixel square container that is centred over the screen. Filters run in AsyncTasks
 * that replace mPreparedBitmap, and mBlocking keeps two tasks from overlapping. onCreate must load
 * and size the bitmap before ZoomView is built, because its constructor copies that state.
 */
package com.syrario.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jingling.lib.filters.Filter;
import cn.jingling.lib.filters.FilterFactory;
import cn.jingling.lib.filters.GlobalFilter;
import cn.jingling.lib.filters.OneKeyFilter;
import cn.jingling.lib.filters.PartialFilter;
import cn.jingling.lib.filters.detection.FaceDetectionStatus;
import cn.jingling.lib.filters.detection.FaceDetectorResults;
import cn.jingling.lib.filters.onekey.CameraSelf2;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.codec.DigestUtils;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.util.AndroidUtil;
import com.syrario.util.DensityUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;
import com.syrario.widget.MyProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 缩放，旋转
 * 
 */
public class PictureHandleActivity extends BaseActivity {

    private int screenWidth, screenHeight;
    private RelativeLayout layoutRoot, layoutHead, layoutBottom;
    private LinearLayout zoom;
    private ImageButton retate;
    /**
     * Total turn in degrees; each tap adds 90 with no wrap, so it reads 450 after five taps.
     * onDraw uses the whole value and the ensure button reduces it modulo 360.
     */
    private float rotateDegre;
    private FileManager fileManager = FileManager.getInstance();
    private String picturePath;
    private String pictureUrl;
    /**
     * Pixel size of the loaded bitmap. The zoom steps use it to keep the aspect ratio and to cap
     * enlargement.
     */
    private int originalWidth, originalHeight;
    /**
     * Size the picture is drawn at: first fitted to the screen by initImageView, then scaled by
     * the zoom buttons.
     */
    private int picWidth, picHeight;
    private int pictrueDegree;
    private RelativeLayout layoutImgContainer;
    private Button btnSaveOrEnsure;
    private ZoomView zoomView;
    private MyProgressDialog progressDialog;
    private static final int MIN_WIDTH = 40;
    /**
     * Side of the square container, in pixels. onDraw centres the picture inside it and
     * delayLayout centres it on the screen, so the picture can move far past the screen edges.
     */
    private final int CONTAINER_SIZE = 5000;
    /**
     * Enlarging stops once the width would reach this many times originalWidth.
     */
    private final int ZOOM_OUT_TIMES = 5;
    private final float ZOOM_OUT_SCALE = 1.25f;
    private final float ZOOM_IN_SCALE = 0.8f;
    private boolean isLocalImage;
    private Handler handler = new MHandler(this);
    /**
     * Stays true unless a load fails or the network picture is not ready yet. When false, onCreate
     * keeps the loading dialog open and onPostResume skips the container layout.
     */
    private boolean isPictureLoadSuccess = true;
    private int entryFrom;
    private final String filterProcess = "正在处理中……";
    public static final int ENTRY_FROM_PICTRUE_SELECTOR = 1;
    public static final int ENTRY_FROM_CHAT = 2;
    private boolean showFilter;

    // ********Filter************
    private Bitmap mOriginalBitmap = null;
    /**
     * Output of the last filter task. The ensure button saves it whenever mTag is not empty.
     */
    private Bitmap mPreparedBitmap = null;
    private Filter mFilter;
    /**
     * Tag of the filter chosen last. Index 0 of FILTER_TAG is the unfiltered entry, so the
     * unfiltered picture is selected at start.
     */
    private String mTag = this.FILTER_TAG[0];
    private ProgressDialog mFilterProgressDialog;
    /**
     * True from a filter task's onPreExecute to its onPostExecute. applyFilter ignores taps while
     * it is set.
     */
    private boolean mBlocking;
    private GridView mFilterList;

    // ********Filter************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters. The progress dialog exists before loading so a failure can
        // cancel it. initImageView needs the bitmap that initPreview loaded. addImageView must
        // come after initImageView because the ZoomView constructor copies picWidth and picHeight.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_handler);
        getExtras();
        getScreenSize();
        findViews();
        initViewLocation();
        initFilter();
        showProgressDialog();
        initPreview();
        initImageView();
        addImageView();
        // After 500 ms the filter container has been measured, so delayFilter can replace the
        // estimated positions from initViewLocation with measured ones.
        handler.postDelayed(delayFilter, 500);
        // For the chat entry with no picture ready yet, the flag is false and the dialog stays up
        // until MHandler calls refreshPictue or pictureLoadFailure.
        if (isPictureLoadSuccess) {
            pictureLoadSuccess();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after every resume, including the first, so the container is centred again each
        // time the activity comes back.
        if (isPictureLoadSuccess) {
            resetLayoutContainer();
        }
    }

    private void resetLayoutContainer() {
        // The 700 ms delay lets the first layout pass finish before delayLayout places the
        // container by hand.
        handler.postDelayed(delayLayout, 700);
    }

    private void getExtras() {
        picturePath = getIntent().getStringExtra("picture_path");
        isLocalImage = getIntent().getBooleanExtra("picture_type", false);
        pictureUrl = getIntent().getStringExtra("picture_url");
        // Any other value, including 0 when the extra is absent, makes initPreview call finish().
        // onCreate still runs to its end afterwards.
        entryFrom = getIntent().getIntExtra("entry", 0);
        showFilter = getIntent().getBooleanExtra("flag", false);
        // Filters are shown only for the selector entry with the flag set. The chat entry (a
        // network picture to view and save) always hides them, and any other entry finishes in
        // initPreview.
        if (entryFrom == ENTRY_FROM_CHAT) {
            showFilter = false;
        }
    }

    private void getScreenSize() {
        DisplayMetrics displayMetrics = AndroidUtil.getDisplayMetrics(this);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    private void findViews() {
        layoutImgContainer = (RelativeLayout) findViewById(R.id.imgContainer);
        layoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
        layoutHead = (RelativeLayout) findViewById(R.id.layout_head);
        layoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        btnSaveOrEnsure = (Button) findViewById(R.id.btnSave);
        retate = (ImageButton) findViewById(R.id.retate);
        zoom = (LinearLayout) findViewById(R.id.zoom);
        mFilterList = (GridView) findViewById(R.id.filter_list);
    }

    private void showButton() {
        retate.setVisibility(View.VISIBLE);
        zoom.setVisibility(View.VISIBLE);
    }

    private void initViewLocation() {
        // Head and bottom bars get the full screen width. The bottom bar is pushed down with top
        // padding, because a screen-sized value is subtracted from screenHeight rather than the
        // bar being anchored to the bottom.
        ViewGroup.LayoutParams headParams = layoutHead.getLayoutParams();
        headParams.width = screenWidth;
        layoutHead.setLayoutParams(headParams);
        ViewGroup.LayoutParams bottomParams = layoutBottom.getLayoutParams();
        bottomParams.width = screenWidth;
        layoutBottom.setLayoutParams(bottomParams);
        int zoomHeight = getResources().getDrawable(R.drawable.zoom_is).getIntrinsicHeight();
        if (showFilter) {
            int filterHeight = getResources().getDrawable(R.drawable.filter_0).getIntrinsicHeight();
            int nameHeight = DensityUtil.sp2px(this, 15);
            // Example: screenHeight 1920, filter icon 150, name 45, zoom icon 90. The bottom
            // padding is 1920 − 335 = 1585 and the filter margin below is 1920 − 245 = 1675, so
            // the zoom bar sits exactly one zoom-icon height above the filter strip.
            layoutBottom.setPadding(0, screenHeight - (filterHeight + nameHeight + zoomHeight + 50), 0, 0);
            View viewFilter = findViewById(R.id.filter_container);
            viewFilter.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams filterParams = (RelativeLayout.LayoutParams) viewFilter
                    .getLayoutParams();
            filterParams.width = screenWidth;
            filterParams.setMargins(0, screenHeight - (filterHeight + nameHeight + 50), 0, 0);
            viewFilter.setLayoutParams(filterParams);
        }
        else {

            // Without filters only the zoom bar is placed. With 40 dp = 120 px and a zoom icon of
            // 90 on a 1920 screen, the padding is 1710.
            layoutBottom.setPadding(0, screenHeight - (DensityUtil.dip2px(PictureHandleActivity.this, 40)
                    + zoomHeight), 0, 0);
        }
        ViewGroup.LayoutParams rootParams = layoutRoot.getLayoutParams();
        // The root gets the fixed square that onDraw and delayLayout both compute their offsets
        // against.
        rootParams.width = CONTAINER_SIZE;
        rootParams.height = CONTAINER_SIZE;
        layoutRoot.setLayoutParams(rootParams);
    }

    private void initFilter() {
        int zoomWidth = getResources().getDrawable(R.drawable.filter_0).getIntrinsicWidth();
        mFilterList.setColumnWidth(zoomWidth);
        mFilterList.setNumColumns(FILTER.length);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mFilterList
                .getLayoutParams();
        // All filters go in one row: one column per FILTER entry, each an icon width plus 2 dp,
        // plus 10. With a 100 px icon and 2 dp = 4 px, the width is 23 × 104 + 10 = 2402.
        linearParams.width = FILTER.length * (DensityUtil.dip2px(this, 2) + zoomWidth) + 10;
        mFilterList.setLayoutParams(linearParams);
        mFilterList.setAdapter(new FilterAdapter());
        mFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid position indexes FILTER_TAG in the same order that FilterAdapter uses
                // for icons and names.
                applyFilter(FILTER_TAG[position]);
            }
        });
    }

    private void showProgressDialog() {
        progressDialog = new MyProgressDialog(this, 30000, "图片加载失败", "提示", "图片加载中……");
        progressDialog.show();
    }

    private void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    private void pictureLoadFailure() {
        cancelProgressDialog();
        isPictureLoadSuccess = false;
        // A missing storage card gets its own message; every other failure shows the generic
        // load-failure toast.
        if (!AndroidUtil.isSDCardExists()) {
            Toast.makeText(PictureHandleActivity.this, "手机存储卡不可用", Toast.LENGTH_LONG).show();
        }
        else {

            Toast.makeText(PictureHandleActivity.this, "图片加载失败", Toast.LENGTH_LONG).show();
        }
    }

    private void pictureLoadSuccess() {
        cancelProgressDialog();
    }

    private void initPreview() {
        // Only these two entry values load anything. Each branch sets the button label and click
        // action before loading.
        if (entryFrom == ENTRY_FROM_PICTRUE_SELECTOR) {
            showEnsureButton();
            loadTmpPicture();
        }
        else if (entryFrom == ENTRY_FROM_CHAT) {
            showSaveButton();
            loadNetPicture();
        }
        else {
            finish();
        }
    }

    private void showEnsureButton() {
        btnSaveOrEnsure.setText("确 定");
        btnSaveOrEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty tag and no turn mean the original is chosen, and it was already stored
                // under pictureUrl by loadTmpPicture. A filtered or turned result is stored under a
                // separate name prefixed with the tag and the turn, as it is shown.
                int degree = (int) rotateDegre % 360;
                if (mTag.length() != 0 || degree != 0) {

                    // Example: tag "clfugu", turn 90 and pictureUrl P give "clfugu90P". An empty
                    // tag with turn 180 gives "180P". The untouched copy under P is kept.
                    String savedUrl = mTag + (degree == 0 ? "" : String.valueOf(degree)) + pictureUrl;
                    try {
                        // The on-screen turn exists only as a canvas rotation, so it is applied to
                        // the bitmap here, just before saving.
                        Bitmap shown = mTag.length() != 0 ? mPreparedBitmap : mOriginalBitmap;
                        fileManager.savePicture(degree == 0 ? shown : AndroidUtil.rotaingImageView(degree, shown),
                                savedUrl, screenWidth);
                        pictureUrl = savedUrl;
                    }
                    catch (Exception e) {
                        LogUtil.e("save filter img", e);
                        Toast.makeText(PictureHandleActivity.this, "图片处理失败",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // The caller receives either the copy stored at load time or the new one. When
                // saving fails, the early return above leaves the activity open with no result.
                setResult(RESULT_OK, new Intent().putExtra("picture_url", pictureUrl));
                finish();
            }
        });
    }

    private void showSaveButton() {
        btnSaveOrEnsure.setText("保 存");
        btnSaveOrEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only success is announced; a failed save shows nothing.
                if (savePictureToLocalAlbum()) {
                    Toast.makeText(getApplicationContext(), "图片已保存到相册",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadTmpPicture() {
        ContentResolver resolver = this.getContentResolver();
        String fileSign = null;
        InputStream in = null;
        // When the flag is set, picturePath is parsed as a content Uri and read through the
        // ContentResolver. Otherwise it is opened as a plain file path.
        if (isLocalImage) {

            try {
                in = resolver.openInputStream(Uri.parse(picturePath));
                // The sign is computed from the stream, and finally closes the stream whether or
                // not that worked. savePicture below is given the Uri or path, not this stream.
                fileSign = DigestUtils.md5Hex(in);
            }
            catch (Exception e) {
                LogUtil.e("loadTmpPicture " + e.getMessage());
            }
            finally {
                FileManager.closeQuietly(in);
            }
            // The orientation is read from the file path that MediaStore reports for the Uri. If
            // the lookup fails, that path is null. The degree is then passed to savePicture.
            pictrueDegree = AndroidUtil.readPictureDegree(queryPathWithUri(picturePath));
        }
        else {

            try {
                in = new FileInputStream(picturePath);
                fileSign = DigestUtils.md5Hex(in);
            }
            catch (Exception e) {
                LogUtil.e("loadTmpPicture " + e.getMessage());
            }
            finally {
                FileManager.closeQuietly(in);
            }
            pictrueDegree = AndroidUtil.readPictureDegree(picturePath);
        }
        // An empty sign means the file could not be opened or read. Nothing is stored and
        // mOriginalBitmap stays null, so initImageView and ZoomView draw nothing.
        if (StringUtils.isEmpty(fileSign)) {
            pictureLoadFailure();
        }
        else {

            // The sign names the stored copy, and this pictureUrl is also the default result of
            // the ensure button.
            pictureUrl = fileManager.getLocalPictureUrl(fileSign);
            try {
                if (isLocalImage) {
                    mOriginalBitmap = fileManager.savePicture(resolver, Uri.parse(picturePath), pictureUrl,
                            screenHeight, pictrueDegree);
                }
                else {
                    mOriginalBitmap = fileManager.savePicture(picturePath, pictureUrl, screenWidth,
                            pictrueDegree);
                }
            }
            catch (Exception e) {
                LogUtil.e("loadTmpPicture " + e.getMessage());
                pictureLoadFailure();
                return;
            }
            // The rotate and zoom controls are made visible only after a bitmap is in hand: here,
            // in loadNetPicture and in refreshPictue.
            if (mOriginalBitmap == null) {
                pictureLoadFailure();
            }
            else {

                showButton();
            }
        }
    }

    private void loadNetPicture() {
        // A non-null return is used at once. The callback handles a picture that arrives later, or
        // a failure.
        mOriginalBitmap = ImageLoader.instance().loadImageAsyn(pictureUrl, 0,
                new ImageLoader.ImageCallback() {
                    @Override
                    public void loadImage(String path, Bitmap bitmap) {
                        if (bitmap == null) {
                            pictureLoadFailure();
                        }
                        else {

                            // Whatever is held, usually the blackdot placeholder set below, is
                            // recycled before the arrived bitmap replaces it.
                            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                                mOriginalBitmap.recycle();
                            }
                            mOriginalBitmap = bitmap;
                            // The handler was created with the activity on its thread, so
                            // refreshPictue runs there even if this callback comes from another
                            // thread.
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
        // The placeholder gives initImageView and ZoomView something to size and draw. ZoomView
        // attaches its drag handling only when a bitmap exists at construction.
        if (mOriginalBitmap == null) {
            mOriginalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blackdot);
            isPictureLoadSuccess = false;
        }
        else {

            showButton();
        }
    }

    private void addImageView() {
        zoomView = new ZoomView(this);
        layoutImgContainer.addView(zoomView);
    }

    private void initImageView() {
        // Pictures that fit on the screen keep their own size and are never enlarged. Larger ones
        // are shrunk with their aspect ratio kept.
        if (mOriginalBitmap != null) {
            int width = mOriginalBitmap.getWidth();
            originalWidth = width;
            picWidth = width;
            int height = mOriginalBitmap.getHeight();
            originalHeight = height;
            picHeight = height;
            int rectsWidth = screenWidth;
            int rectsHeight = screenHeight;
            if (width > rectsWidth || height > rectsHeight) {

                boolean isWidthLimited = true;
                int limit = rectsWidth;
                // On a square screen the longer side of the picture decides which limit applies.
                if (rectsWidth == rectsHeight) {
                    limit = rectsWidth;
                    if (height > width) {
                        isWidthLimited = false;
                    }
                }
                else if (rectsWidth * height > width * rectsHeight) {
                    limit = rectsHeight;
                    isWidthLimited = false;
                }
                if (isWidthLimited) {
                    if (width > limit) {
                        picWidth = limit;
                        picHeight = (int) ((float) height * limit / width);
                    }
                    else {

                        picWidth = width;
                        picHeight = height;
                    }
                }
                else {

                    if (height > limit) {
                        picWidth = (int) ((float) width * limit / height);
                        picHeight = limit;
                    }
                    else {

                        picWidth = width;
                        picHeight = height;
                    }
                }
                // Integer truncation of a very thin picture can give 0; a size of at least 1 px is
                // kept.
                if (picWidth < 1) {
                    picWidth = 1;
                }
                if (picHeight < 1) {
                    picHeight = 1;
                }
            }
        }
    }

    private String queryPathWithUri(String uri) {
        String path = null;
        if (!StringUtils.isEmpty(uri)) {
            ContentResolver resolver = this.getContentResolver();
            Cursor cursor = null;
            try {
                // The result is null for an empty uri, for no matching row, or for any exception,
                // which is logged.
                cursor = resolver.query(Uri.parse(uri), null, null, null, null);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            }
            catch (Exception e) {
                LogUtil.e("queryPathWithUri uri=" + uri + " " + e.getMessage());
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    private boolean savePictureToLocalAlbum() {
        boolean saved = false;
        if (mOriginalBitmap != null) {
            ContentResolver resolver = this.getContentResolver();
            // The bitmap is saved as loaded, without the on-screen zoom or turn. insertImage gives
            // the new entry's Uri string, or null.
            String imageFile = MediaStore.Images.Media.insertImage(resolver, mOriginalBitmap, null, null);
            if (!StringUtils.isEmpty(imageFile)) {
                String filePath = queryPathWithUri(imageFile);
                if (!StringUtils.isEmpty(filePath)) {
                    // The scanner broadcast is sent for the real file path. The method reports
                    // success only once that path has been found.
                    Uri localUri = Uri.fromFile(new File(filePath));
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    sendBroadcast(localIntent);
                    saved = true;
                }
            }
        }
        return saved;
    }

    public void onReturnBtnClick(View view) {
        finish();
    }

    public void onZoomOutBtnClick(View view) {
        int w = (int) (picWidth * ZOOM_OUT_SCALE);
        // The height comes from the new width and the original aspect ratio, not from picHeight,
        // so rounding does not drift between steps.
        int h = (int) (picWidth * ZOOM_OUT_SCALE * originalHeight / ((float) originalWidth));
        // For positive widths this integer test holds only while w is below 5 × originalWidth.
        // With an original of 1000 px, steps run 1250, 1562, 1952, 2440, 3050, 3812, 4765, and the
        // next step, 5956, is refused.
        if (w / originalWidth < ZOOM_OUT_TIMES) {
            picWidth = w;
            picHeight = h;
            zoomView.invalidate();
        }
    }

    public void onZoomInBtnClick(View view) {
        int w = (int) (picWidth * ZOOM_IN_SCALE);
        int h = (int) (picWidth * ZOOM_IN_SCALE * originalHeight / ((float) originalWidth));
        // A step that would take either side to 40 px or less is refused. Invalidate still runs.
        if (w > MIN_WIDTH && h > MIN_WIDTH) {
            picWidth = w;
            picHeight = h;
        }
        zoomView.invalidate();
    }

    public void onRetateBtnClick(View view) {
        // Only the angle changes. The bitmap is not rotated until the ensure button saves it.
        rotateDegre += 90;
        zoomView.invalidate();
    }

    Runnable delayLayout = new Runnable() {
        @Override
        public void run() {
            // This centres the container on the screen. With a 1080×1920 screen the container
            // spans −1960…3040 by −1540…3460, so its point (1960, 1540) lands at the screen's
            // top-left corner.
            layoutImgContainer.layout((screenWidth - CONTAINER_SIZE) / 2,
                    (screenHeight - CONTAINER_SIZE) / 2, (screenWidth + CONTAINER_SIZE) / 2,
                    (screenHeight + CONTAINER_SIZE) / 2);
        }
    };
    Runnable delayFilter = new Runnable() {
        @Override
        public void run() {
            if (showFilter) {
                Rect frame = new Rect();
                // The top of the visible frame is taken as the status bar height.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                View viewFilter = findViewById(R.id.filter_container);
                int filterHeight = viewFilter.getMeasuredHeight();
                // A height of 0 means the container has not been measured yet. The estimate from
                // initViewLocation is then kept.
                if (filterHeight > 0) {
                    RelativeLayout.LayoutParams filterParams = (RelativeLayout.LayoutParams) viewFilter
                            .getLayoutParams();
                    // Example: screen 1920, measured strip 300, status bar 72 puts the strip's top
                    // at 1548. The zoom bar goes one zoom-icon height above it.
                    filterParams.setMargins(0, screenHeight - filterHeight - statusBarHeight, 0, 0);
                    viewFilter.setLayoutParams(filterParams);
                    int zoomHeight = getResources().getDrawable(R.drawable.zoom_is).getIntrinsicHeight();
                    layoutBottom.setPadding(0, screenHeight - (filterHeight + zoomHeight + statusBarHeight),
                            0, 0);
                }
            }
        }
    };

    /**
     * initImageView must run before reDraw, because reDraw copies picWidth and picHeight and
     * re-centres the picture with them.
     */
    private void refreshPictue() {
        pictureLoadSuccess();
        showButton();
        initImageView();
        zoomView.reDraw();
        resetLayoutContainer();
    }

    /**
     * The weak reference lets a pending message outlive a finished activity without holding it. A
     * cleared reference drops the message.
     */
    private static class MHandler extends Handler {
        WeakReference<PictureHandleActivity> outerClass = null;

        MHandler(PictureHandleActivity activity) {
            outerClass = new WeakReference<PictureHandleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PictureHandleActivity activity = outerClass.get();
            if (activity != null) {
                // Message contents are ignored; the current bitmap alone decides between failure
                // and refresh.
                if (activity.mOriginalBitmap == null) {
                    activity.pictureLoadFailure();
                }
                else {

                    activity.refreshPictue();
                }
            }
        }
    }

    /**
     * Draws the current image in bounds centred in the container. A drag moves this whole view
     * through layout, zoom grows or shrinks the bounds around their centre, and each draw rotates
     * the canvas.
     */
    class ZoomView extends View {
        /**
         * While init is true, the next draw re-centres the bounds from picWidth and picHeight.
         * Otherwise the existing bounds are adjusted by the size change since lastWidth and
         * lastHegiht.
         */
        private boolean init;
        private int lastWidth, lastHegiht;
        private Drawable image;

        public ZoomView(Context context) {
            super(context);
            // With no bitmap, image stays null, no touch listener is set and onDraw draws nothing.
            if (mOriginalBitmap != null) {
                init = true;
                lastWidth = picWidth;
                lastHegiht = picHeight;
                image = new BitmapDrawable(mOriginalBitmap);
                // Being long-clickable makes View.onTouchEvent accept the down event, so move
                // events keep arriving even though the listener returns false.
                setLongClickable(true);
                attachEvent();
            }
        }

        /**
         * The drag passes the same dx to left and right and the same dy to top and bottom, so the
         * view moves without changing size.
         */
        private void move(View v, int l, int t, int r, int b) {
            int left = v.getLeft() + l;
            int top = v.getTop() + t;
            int right = v.getRight() + r;
            int bottom = v.getBottom() + b;
            v.layout(left, top, right, bottom);
        }

        private void attachEvent() {
            this.setOnTouchListener(new View.OnTouchListener() {
                int lastX, lastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN :
                            // Raw screen coordinates are used because the view moves under the
                            // finger; view-relative coordinates would shift with every move.
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE :
                            int dx = (int) event.getRawX() - lastX;
                            int dy = (int) event.getRawY() - lastY;
                            move(v, dx, dy, dx, dy);
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            break;

                        default :
                            break;
                    }
                    // Returning false hands each event on to onTouchEvent, which the
                    // long-clickable flag makes keep the gesture.
                    return false;
                }
            });
        }

        /**
         * Used when a new original arrives: takes the freshly fitted size as the baseline and
         * re-centres.
         */
        public void reDraw() {
            lastWidth = picWidth;
            lastHegiht = picHeight;
            init = true;
            image = new BitmapDrawable(mOriginalBitmap);
            invalidate();
        }

        /**
         * Keeps the current zoom (picWidth, picHeight) but re-centres, so a filtered bitmap
         * appears at the same displayed size.
         */
        public void setImageBitmap(Bitmap bm) {
            init = true;
            image = new BitmapDrawable(bm);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (image != null) {
                int l, r, t, b;
                if (init) {
                    // Example: screen 1080×1920 and picture 1080×540 give bounds 1960…3040 by
                    // 2230…2770. With the container offset from delayLayout, the picture shows at
                    // x 0…1080 and y 690…1230.
                    l = (screenWidth - picWidth) / 2 + (CONTAINER_SIZE - screenWidth) / 2;
                    r = (screenWidth + picWidth) / 2 + (CONTAINER_SIZE - screenWidth) / 2;
                    t = (screenHeight - picHeight) / 2 + (CONTAINER_SIZE - screenHeight) / 2;
                    b = (screenHeight + picHeight) / 2 + (CONTAINER_SIZE - screenHeight) / 2;
                    init = false;
                }
                else {

                    int w = 0, h = 0;
                    // Only a width change triggers growth. From 1080×540 to 1350×675, the bounds
                    // move out 135 px on each side horizontally and 67 px vertically, keeping the
                    // centre. A turn alone leaves the bounds unchanged.
                    if (lastWidth != picWidth) {
                        w = (picWidth - lastWidth) / 2;
                        h = (picHeight - lastHegiht) / 2;
                    }
                    lastWidth = picWidth;
                    lastHegiht = picHeight;
                    l = image.getBounds().left - w;
                    r = image.getBounds().right + w;
                    t = image.getBounds().top - h;
                    b = image.getBounds().bottom + h;
                }
                image.setBounds(l, t, r, b);
                // The canvas turns by the whole accumulated angle, for example 270 after three
                // taps, around the centre of the bounds offset by 1 px.
                canvas.rotate(rotateDegre, picWidth / 2 + l + 1, picHeight / 2 + t + 1);
                try {

                    image.draw(canvas);
                }
                catch (Exception ex) {
                    LogUtil.e("onDraw " + ex.getMessage());
                }
            }
        }
    }

    // ********Filter************

    class FilterAdapter extends BaseAdapter {
        /**
         * One cell per FILTER entry. getView reuses a recycled cell through the ViewHolder stored
         * as its tag.
         */
        private LayoutInflater mInflater = LayoutInflater.from(PictureHandleActivity.this);

        public int getCount() {
            return FILTER.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.filter_item, null);
                viewHolder = new ViewHolder();
                viewHolder.filter = (ImageView) convertView.findViewById(R.id.filter);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.filter.setImageResource(FILTER[position]);
            viewHolder.name.setText(FILTER_NAME[position]);
            return convertView;
        }

        public class ViewHolder {
            public ImageView filter = null;
            public TextView name = null;
        }
    }

    /**
     * FILTER, FILTER_TAG and FILTER_NAME are parallel, with 23 entries each. A grid position picks
     * the icon, the tag and the caption at the same index.
     */
    private static int FILTER[] = {R.drawable.filter_0, R.drawable.filter_1, R.drawable.filter_2,
            R.drawable.filter_3, R.drawable.filter_4, R.drawable.filter_5, R.drawable.filter_6,
            R.drawable.filter_7, R.drawable.filter_8, R.drawable.filter_9, R.drawable.filter_10,
            R.drawable.filter_11, R.drawable.filter_12, R.drawable.filter_13, R.drawable.filter_14,
            R.drawable.filter_15, R.drawable.filter_16, R.drawable.filter_17, R.drawable.filter_18,
            R.drawable.filter_19, R.drawable.filter_20, R.drawable.filter_21, R.drawable.filter_22};

    /**
     * Every non-empty tag here also appears in ONE_KEY_LIVE_LABELS, so a grid tap always takes the
     * one-key path in setupFilters and applyFilter.
     */
    private static String FILTER_TAG[] = {"", "clfugu", "ctianmei", "clvivid", "cllomo", "clrixi",
            "clweimei", "justsmooth", "cmeibai", "cmenghuan", "cqingxin", "clrise", "clwalden",
            "clhefe", "clfuguscenery", "cllomoscenery", "cqiuse", "clfood1", "clfood2", "clfood3",
            "clfood4", "clfood5", "clfood6"};

    private static String FILTER_NAME[] = {"原图", "复古", "甜蜜", "暮色", "神秘", "森女", "女神", "柔肤",
            "嫩白", "梦幻", "清新", "流年", "沉静", "午后", "复古", "Lomo", "秋色", "鲜美", "热情", "冷酒", "咖啡",
            "下午茶", "大餐"};

    /**
     * setupFilters and applyFilter consult these label sets to pick the kind of filter. The
     * lookups are exact and case-sensitive.
     */
    private static final String ONE_KEY_LABELS[] = {"whitebalance", "usm", "fliphorizontal",
            "flipvertical", "rotateclockwise", "rotatecounter", "black_eye",
            "liu_nian",
            "hei_bai",
            "dianapath",
            "hui_yi",
            "lomopath",
            "lou_guang",
            "louguang2",
            "shi_guang",
            "qiu_se",
            "lv_ye_xian_zong",
            "lan_diao",
            "shen_lan",
            "meng_huan",
            "chuan_yue",
            "hdr",
            "fu_gu",
            "ni_hong",
            "zheng_pian",
            "qing_xin",
            "xian_huo",
            "dan_se_zi",
            "su_miao",
            "ri_zhao",
            "tang_shui_pian",
            "xuan_guang",
            "piao_xue",
            "fan_huang",
            "lomo",
            "wei_mei",
            "mei_bai",
            "fen_nen",
            "ke_ren",
            "zi_ran"

    };

    private static final String ONE_KEY_LIVE_LABELS[] = {"clfugu", "ctianmei", "clvivid", "cllomo",
            "clrixi", "clweimei", "justsmooth", "cmeibai", "cmenghuan", "cqingxin", "clrise",
            "clwalden", "clhefe", "clfuguscenery", "cllomoscenery", "cqiuse", "clfood1", "clfood2",
            "clfood3", "clfood4", "clfood5", "clfood6"};

    private static final String GLOBAL_LABELS[] = {"smoothskin", "eyeenlargeauto", "brightness",
            "contrast", "saturation", "betterskin", "sharpen"};

    private static final String REALSIZE_LABELS[] = {"rsclfood1", "rsclenhance"};

    private static final String PARTIAL_LABELS[] = {"thin", "eyeenlarge", "whelkremove",
            "blackeyeremove", "redeyeremove", "crop", "backgroundblur"};

    private static final String AUTOBEAUTIFY_LABELS[] = {"0", "1", "2", "3", "4", "5"};

    /**
     * Six rows of four values, one row per AUTOBEAUTIFY label. A row is passed to
     * CameraSelf2.applyBeautify.
     */
    private static final int BEAUTIFY_DEGREE[][] = {new int[]{0, 0, 0, 0}, new int[]{20, 20, 30, -12},
            new int[]{25, 25, 40, -5}, new int[]{35, 35, 50, 2}, new int[]{50, 50, 60, 13},
            new int[]{70, 70, 70, 20},};

    /**
     * The status returned by each beautify call is stored and passed back on the next call,
     * together with the same results object.
     */
    private FaceDetectionStatus mFaceDetectionStatus;
    private FaceDetectorResults mFaceDetectorResults = new FaceDetectorResults();

    /**
     * Runs fbm through the current one-key filter off the UI thread. The progress dialog and
     * mBlocking surround the task on the UI thread, and the result is shown when it ends.
     */
    public void applyOneKeyFilter(Bitmap bm) {
        final Bitmap fbm = bm;
        new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
                mBlocking = true;
                showFilterProgressDialog(filterProcess);
            }

            protected Void doInBackground(Void... params) {
                // The previous result is recycled before the new one is built. fbm is the copy
                // made in applyFilter, so the original is never handed to the filter.
                recycleBitmap(mPreparedBitmap);
                mPreparedBitmap = ((OneKeyFilter) mFilter).apply(PictureHandleActivity.this, fbm);
                return null;
            }

            protected void onPostExecute(Void result) {
                hideFilterProgressDialog();
                mBlocking = false;
                setImageView(mPreparedBitmap);
            }
        }.execute();
    }

    public void applyBeautifyFilter(Bitmap bm) {
        new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
                mBlocking = true;
                showFilterProgressDialog(filterProcess);
            }

            protected Void doInBackground(Void... params) {
                // applyBeautify writes into a separate mutable bitmap, so one is copied from the
                // original when none exists or when it is the original itself.
                if (mPreparedBitmap == null || mPreparedBitmap == mOriginalBitmap) {
                    recycleBitmap(mPreparedBitmap);
                    mPreparedBitmap = mOriginalBitmap.copy(mOriginalBitmap.getConfig(), true);
                }
                int pos = 0;
                mFaceDetectionStatus = CameraSelf2.applyBeautify(PictureHandleActivity.this,
                        mOriginalBitmap, mPreparedBitmap, BEAUTIFY_DEGREE[pos],
                        mFaceDetectionStatus, mFaceDetectorResults);
                return null;
            }

            protected void onPostExecute(Void result) {
                hideFilterProgressDialog();
                mBlocking = false;
                setImageView(mPreparedBitmap);
            }
        }.execute();
    }

    public void applyRealsizeFilter(Bitmap bm) {
    }

    /**
     * The checks run in this order, so a label in several sets takes the first match. A label in
     * no set leaves mFilter as it was, which is null after applyFilter's releaseFilter.
     */
    public void setupFilters(String mLabel, Bitmap bm) {
        if (stringInArray(mLabel, ONE_KEY_LABELS) || stringInArray(mLabel, ONE_KEY_LIVE_LABELS)) {
            setupOneKeyFilter(mLabel);
        }
        else if (stringInArray(mLabel, REALSIZE_LABELS)) {
            setupRealsizeFilter(mLabel);
        }
        else if (stringInArray(mLabel, AUTOBEAUTIFY_LABELS)) {
            setupBeautifyFilter(mLabel);
        }
        else if (stringInArray(mLabel, GLOBAL_LABELS)) {
            setupGlobalFilter(mLabel, bm);
        }
        else if (stringInArray(mLabel, PARTIAL_LABELS)) {
            setupPartialFilter(mLabel, bm);
        }
    }

    private void setupOneKeyFilter(String mLabel) {
        mFilter = FilterFactory.createOneKeyFilter(this, mLabel);
    }

    private void setupRealsizeFilter(String mLabel) {
        mFilter = FilterFactory.createRealsizeFilter(this, mLabel);
    }

    private void setupBeautifyFilter(String mLabel) {

    }

    private void setupGlobalFilter(final String mLabel, Bitmap bm) {
        final Bitmap fbm = bm;
        new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
                mBlocking = true;
                showFilterProgressDialog(filterProcess);
            }

            protected Void doInBackground(Void... params) {
                // Creating, setting up and applying the filter all happen on the background
                // thread. The result is made with the fixed value 50 passed to apply.
                mFilter = FilterFactory.createGlobalFilter(PictureHandleActivity.this, mLabel);
                ((GlobalFilter) mFilter).setup(PictureHandleActivity.this, fbm);
                recycleBitmap(mPreparedBitmap);
                mPreparedBitmap = ((GlobalFilter) mFilter).apply(PictureHandleActivity.this, 50);
                return null;
            }

            protected void onPostExecute(Void result) {
                hideFilterProgressDialog();
                mBlocking = false;
                setImageView(mPreparedBitmap);
            }
        }.execute();

    }

    private void setupPartialFilter(final String mLabel, Bitmap bm) {
        final Bitmap fbm = bm;
        new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
                mBlocking = true;
                showFilterProgressDialog(filterProcess);
            }

            protected Void doInBackground(Void... params) {
                mFilter = FilterFactory.createPartialFilter(PictureHandleActivity.this, mLabel);
                ((PartialFilter) mFilter).setup(PictureHandleActivity.this, fbm);
                recycleBitmap(mPreparedBitmap);
                // The prepared bitmap is reset to a mutable copy of the original, and nothing new
                // is displayed. The toast then asks for one or two points, according to
                // getNeededPointNumber.
                mPreparedBitmap = mOriginalBitmap.copy(mOriginalBitmap.getConfig(), true);
                return null;
            }

            protected void onPostExecute(Void result) {
                hideFilterProgressDialog();
                mBlocking = false;
                String toast;
                if (((PartialFilter) mFilter).getNeededPointNumber() == 1) {
                    toast = "Please select one point in the picture";
                }
                else {
                    toast = "Please select two points in the picture";
                }
                Toast.makeText(PictureHandleActivity.this, toast, Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    /**
     * Plain linear search. A null label matches nothing and gives false.
     */
    private boolean stringInArray(String label, String labels[]) {
        boolean found = false;
        for (String candidate : labels) {
            if (candidate.equals(label)) {
                found = true;
                break;
            }
        }
        return found;
    }

    private void showFilterProgressDialog(String msg) {
        // At most one dialog exists; one already showing is kept with its old message. Cancelling
        // it does not clear mBlocking, which only a task's onPostExecute clears.
        if (mFilterProgressDialog == null || !mFilterProgressDialog.isShowing()) {
            mFilterProgressDialog = ProgressDialog.show(this, null, msg);
            mFilterProgressDialog.setCancelable(true);
        }
    }

    private void hideFilterProgressDialog() {
        if (mFilterProgressDialog != null) {
            mFilterProgressDialog.dismiss();
            mFilterProgressDialog = null;
        }
    }

    /**
     * The null and isRecycled checks let callers pass the same or a missing bitmap twice without
     * error.
     */
    private void recycleBitmap(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
    }

    /**
     * A null result from a filter leaves the current image on screen.
     */
    private void setImageView(Bitmap bm) {
        if (bm != null) {

            zoomView.setImageBitmap(bm);
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before the window goes away, then the filter and both bitmaps
        // are released. The isRecycled checks stop a double recycle if both fields hold the same
        // bitmap.
        cancelProgressDialog();
        hideFilterProgressDialog();
        releaseFilter();
        if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
            mOriginalBitmap.recycle();
        }
        if (mPreparedBitmap != null && !mPreparedBitmap.isRecycled()) {
            mPreparedBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Only global and partial filters have a release step; a one-key filter is simply dropped.
     * mFilter is cleared in every case.
     */
    private void releaseFilter() {
        if (mFilter != null) {
            if (mFilter instanceof GlobalFilter) {
                ((GlobalFilter) mFilter).release();
            }
            if (mFilter instanceof PartialFilter) {
                ((PartialFilter) mFilter).release();
            }
        }
        mFilter = null;
    }

    private void applyFilter(String tag) {
        // The tap is ignored when there is nothing to filter, when a task is running, or when the
        // tag matches the current one ignoring case, so tapping the same filter twice runs it
        // once.
        if (mOriginalBitmap == null || mBlocking || mTag.equalsIgnoreCase(tag)) {
            return;
        }
        // The tag is recorded before any task finishes. The ensure button reads it to choose
        // between mPreparedBitmap and mOriginalBitmap and to name the saved file.
        mTag = tag;
        releaseFilter();
        // The unfiltered entry shows the original at once. No task runs and mPreparedBitmap is
        // left as it is.
        if (tag.length() == 0) {
            setImageView(mOriginalBitmap);
        }
        else {

            setupFilters(tag, mOriginalBitmap);
            if (stringInArray(tag, ONE_KEY_LABELS) || stringInArray(tag, ONE_KEY_LIVE_LABELS)) {
                // A mutable copy is handed to the task so the filter never alters mOriginalBitmap,
                // which the unfiltered entry and later filters still use.
                Bitmap bm = mOriginalBitmap.copy(mOriginalBitmap.getConfig(), true);
                applyOneKeyFilter(bm);
            }
            else if (stringInArray(tag, AUTOBEAUTIFY_LABELS)) {
                Bitmap bm = mOriginalBitmap.copy(mOriginalBitmap.getConfig(), true);
                applyBeautifyFilter(bm);
            }
            else if (stringInArray(tag, REALSIZE_LABELS)) {
                Bitmap bm = mOriginalBitmap.copy(mOriginalBitmap.getConfig(), true);
                applyRealsizeFilter(bm);
            }
        }

    }

}
