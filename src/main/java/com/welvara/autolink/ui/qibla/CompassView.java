/*
 * Draws a compass that turns with the device, plus an arrow pointing toward a fixed target whose
 * coordinates are held in radians. Accelerometer and magnetic readings arrive in onSensorChanged
 * and pass through updateAzimuth into a 50-slot MyQueue. They end up in the azimuth field, which
 * onDraw uses to rotate the dial and the arrow. initSensors runs from both constructors; it reads
 * the current position once and sets mbUseLocation, which decides whether anything is drawn.
 * Attaching registers the sensor listeners and tells the parent handler to show or hide the
 * compass, while detaching unregisters them and recycles the bitmaps, which onDraw then rebuilds
 * lazily.
 */
package com.welvara.autolink.ui.qibla;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welvara.autolink.R;

public class CompassView extends LinearLayout implements  SensorEventListener {

    /**
     * 기기의 현재 방위각을 가지는 클라스멤버변이다.
     */

    float azimuth = 0f;
    // 콤파스배경 bitmap
    private Bitmap mBmpCompassBackground = null;
    // 기도방향 bitmap
    private Bitmap mBmpCompassRamadan = null;
    // 기도방향과 일치할 때의 bitmap
    private Bitmap mBmpCompassRamadan_sel = null;
    // 콤파스배경폭
    private int mnCompassWidth = 0;
    // 콤파스배경높이
    private int mnCompassHeight = 0;
    /**
     * Side of the square arrow bitmaps, set in initBitmaps to 30% of the compass side.
     */
    private int mnCompassRamadanWidth;
    private int mnCompassRamadanHeight;
    //콤파스 그릴 paint
    private Paint mPaint = null;
    /**
     * Paints the heading number, which is drawn only while the arrow is not aligned.
     */
    private Paint mTextPaint = null;
    //센서메니져
    private SensorManager mSensorManager;
    private Sensor mSensor_Accelerometer;
    private Sensor mSensor_Magnetic;
    //가속도, 지자기센서값
    private float[] mGravity;
    private float[] mMagnetic;
    /* QIBLA 좌표 (radian)
     *      위도 : N
     *      경도 : E
     */
    private static final double md_QIBLA_Latitude = 0.373893430288;
    private static final double md_QIBLA_Longitude = 0.6950974060019556;
    // 현재 위도, 현재 경도
    private double mdCurLatitude, mdCurLongitude;
    // 위치를 리용할것인가(GPS, wifi 등 현재 위치를 얻어낼수 있을때이다)
    boolean mbUseLocation = true;
    //마지막시간(millisecond)
    private long mlLastTimeMil = 0;
    /**
     * A new instance is made on every initSensors call, and any previous one has stopUsingGPS
     * called first.
     */
    private LocationInfoService mLocationInfoService = null;
    private MyQueue mAzimuthBuffer;
    private Context mContext = null;
    /**
     * Receives azimuth updates and show or hide requests; it stays null until setMsgHandler is
     * called, and each send is skipped while it is null.
     */
    private Handler mParentMsgHandler = null;
    /**
     * Both constructors create the azimuth buffer and call initSensors.
     */
    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        mAzimuthBuffer = new MyQueue(); // 센서값 버퍼
        initSensors();
    }

    public CompassView(Context context){
        super(context);

        mContext = context;

        mAzimuthBuffer = new MyQueue(); // 센서값 버퍼
        initSensors();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mbUseLocation == false){ // 위치를 리용할수 없는 경우, 나침판을 보여주지 않는다
            return;
        }

        if(mPaint == null || mTextPaint == null || mBmpCompassBackground == null || mBmpCompassRamadan == null
                || mBmpCompassRamadan_sel == null) {
            // This also runs again after onDetachedFromWindow has recycled and nulled the bitmaps.
            initBitmaps();
        }

        float fRotationDegree = azimuth;
        float fRotationDegree_arrow = fRotationDegree;

        /*회전행렬*/
        Matrix matrix = new Matrix();
        // The dial turns opposite to the heading so the image's north keeps pointing north; the
        // rotation is about the centre of the square view.
        matrix.postRotate(-fRotationDegree, mnCompassWidth/2, mnCompassHeight/2);

        canvas.drawBitmap(mBmpCompassBackground, matrix, mPaint);

        fRotationDegree_arrow += 360f;
        // Maps the heading, which updateAzimuth produces in about -180..180, into 0..360: -30
        // becomes 330, while 45 becomes 405 and then 45 again.
        fRotationDegree_arrow = fRotationDegree_arrow >=360 ? fRotationDegree_arrow - 360 : fRotationDegree_arrow;

        // 현재의 위치(위도, 경도)에서 기도해야 하는 기도의 위치를 계산하여 돌려준다.
        float f_angle_tworadian = CommonUtil.getAngleTwoAreas(mdCurLatitude, mdCurLongitude,
                md_QIBLA_Latitude, md_QIBLA_Longitude);
        /*회전행렬*/
        Matrix matrixArrow = new Matrix();
        // The translation centres the smaller arrow bitmap on the dial; rotating it by bearing
        // minus heading about the dial centre then points it at the target relative to the device.
        matrixArrow.postTranslate(mnCompassWidth/2 - mnCompassRamadanWidth/2,
                mnCompassHeight/2 - mnCompassRamadanHeight/2);
        matrixArrow.postRotate(-(-f_angle_tworadian+fRotationDegree), mnCompassWidth/2, mnCompassHeight/2);
        // A bearing of 100 with a heading of 98.5 gives 1.5, so the highlighted arrow is drawn; a
        // bearing of 1 with a heading of 359 gives 358, which the 357 bound also accepts, so
        // alignment still works across north.
        float fAngleDiff = Math.abs(f_angle_tworadian - fRotationDegree_arrow) % 360;
        if(fAngleDiff <= 3 || fAngleDiff >= 357 ) {                           // 기도할수 있는 각도 범위를 3도로 크게 잡아준다
            canvas.drawBitmap(mBmpCompassRamadan_sel, matrixArrow, mPaint);
        }
        else {
            canvas.drawBitmap(mBmpCompassRamadan, matrixArrow, mPaint);
            // The heading is rounded to whole degrees, centred horizontally and drawn 10 dp below
            // the middle.
            String str = String.format("%.0f", fRotationDegree_arrow);
            int nTextWidth = (int)Math.ceil(mTextPaint.measureText(str));
            canvas.drawText(str, mnCompassWidth/2 - nTextWidth/2, mnCompassHeight/2 + CommonUtil.dpToPx(mContext, 10), mTextPaint);
        }

    }

    /**
     * Public so the frame's handler can re-read the position; each call replaces the sensor
     * handles and the location service.
     */
    public void initSensors(){
        mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
        mSensor_Accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensor_Magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // 기도할 위치를 계산하기 위하여 현재의 위치(위도, 경도좌표를 얻어내다)
        if(mLocationInfoService != null){
            mLocationInfoService.stopUsingGPS();
            mLocationInfoService = null;
        }
        mLocationInfoService = new LocationInfoService(mContext);
        if(mLocationInfoService.isGetLocation()){ // 현재 위치를 리용할수 있는 경우
            mbUseLocation = true;

            mdCurLatitude = mLocationInfoService.getLatitude();      // 위도
            double dCurLongitude = mLocationInfoService.getLongitude();    // 경도

            // Multiplying by about pi/180 turns degrees into the radians that getAngleTwoAreas
            // expects.
            mdCurLatitude *= 0.01745328888888889;          // 위도에 0.01745328888888889을 곱하여 라지안으로 변환한다.
            mdCurLongitude = dCurLongitude * 0.01745328888888889;         // 경도에 0.01745328888888889를 곱하여 라지안으로 변환한다.
        }
        else{ // 현재 위치를 리용할수 없는 경우
            mLocationInfoService.showSettingsAlert(); // gps 설정 권유 알림창 출력
            // While this is false, onDraw returns before drawing, and onAttachedToWindow asks the
            // parent to hide the compass.
            mbUseLocation = false;
        }
    }

    /**
     * pixel bitmap들을 창조한다.
     * */
    private void initBitmaps(){
        if(mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }

        if(mTextPaint == null) {
            mTextPaint = new Paint();
            mTextPaint.setTextSize(CommonUtil.dpToPx(mContext, 33));
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "GenesisSansHead-Light.otf"));
        }
        // The view becomes a square whose side is its current height, and its layout params are
        // replaced to match.
        mnCompassHeight = mnCompassWidth = getHeight();
        setLayoutParams(new LinearLayout.LayoutParams(mnCompassWidth, mnCompassHeight));
        mnCompassRamadanWidth = mnCompassRamadanHeight = (int)(mnCompassWidth*0.3);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;

        if(mBmpCompassBackground == null){
            mBmpCompassBackground = BitmapFactory.decodeResource(getResources(), R.drawable.qibla_bg);
            mBmpCompassBackground = Bitmap.createScaledBitmap(mBmpCompassBackground, mnCompassWidth,  mnCompassHeight, true);
        }
        if(mBmpCompassRamadan == null) {
            mBmpCompassRamadan = BitmapFactory.decodeResource(getResources(), R.drawable.ramadan_qi_grey);
            mBmpCompassRamadan = Bitmap.createScaledBitmap(mBmpCompassRamadan, mnCompassRamadanWidth, mnCompassRamadanHeight, true);
        }
        if(mBmpCompassRamadan_sel == null){
            mBmpCompassRamadan_sel = BitmapFactory.decodeResource(getResources(), R.drawable.ramadan_qi);
            mBmpCompassRamadan_sel = Bitmap.createScaledBitmap(mBmpCompassRamadan_sel, mnCompassRamadanWidth, mnCompassRamadanHeight, true);
        }
    }

    /**
     * 가속도센서, 지자기센서값에 기초하여 기기의 현재 방위각을 갱신한다.
     */
    private void updateAzimuth(){
        /*회전행렬*/
        float[] R = new float[16];
        /* 구해진 회전행렬로부터 변경된 기기의 방위가 얻어진다.*/
        float[] I = new float[16];
        /*R, I를 가진 행렬에서 회전한 기기의 방위계에 해당한 회전행렬을 얻는다*/
        float[] outR = new float[16];

        // When this returns false, the azimuth is neither updated nor redrawn.
        boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mMagnetic);
        SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Y, outR);
        if(success){
            float orientation[] = new float[3];
            SensorManager.getOrientation(outR, orientation);

            if(mParentMsgHandler != null){ // 현재의 콤파스방위를 선전한다.
                Message msg = new Message();
                msg.what = CommonUtil._HANDLER_MSG_UPDATEAZIMUTH;
                mParentMsgHandler.sendMessage(msg);
            }

            // orientation[0] is the azimuth in radians, so this gives degrees in about -180..180.
            float f_Degree = orientation[0]  *360/(2*3.14159f);
            mAzimuthBuffer.insertQueueData(f_Degree); // 방위각값을 보관한다.

            // Until 50 readings are stored, azimuth keeps its previous value (0 at start),
            // although the view is still redrawn.
            if(mAzimuthBuffer.isFullQueue()){    //지금 큐가 꽉찼습니까?

                long ulCurTimeMil = System.currentTimeMillis();
                //꽉찼다면 자료의 차가 한계치 즉 꽉찬이하가 아니면 계산하지 않는다.

                float fAzimuthDiff = Float.parseFloat(mAzimuthBuffer.getBuffer()[mAzimuthBuffer.getBufferSize() - 2]) - Float.parseFloat(mAzimuthBuffer.getBuffer()[mAzimuthBuffer.getBufferSize() - 1]);

                // A small change like that is taken only if more than 5000 ms have passed since
                // the last such update. A larger jump, such as 4.7, is applied at once and leaves
                // the timer untouched.
                if(Math.abs(fAzimuthDiff) <= 0.7){
                    if(ulCurTimeMil - mlLastTimeMil > 5000){     // 5초
                        azimuth = Float.parseFloat(mAzimuthBuffer.getBuffer()[mAzimuthBuffer.getBufferSize() - 1]);
                        mlLastTimeMil = ulCurTimeMil;
                    }
                }
                else
                    azimuth =Float.parseFloat(mAzimuthBuffer.getBuffer()[mAzimuthBuffer.getBufferSize() - 1]);
            }

            invalidate();
        }
    }

    /**
     * 방위각측정을 위하여 가속도, 지자기센서들에 대한 등록콜백함수들을 쓴다.
     */
    public void registerListener(){
        // Both sensors use the fastest delivery rate; every event calls updateAzimuth once both
        // sensors have reported.
        mSensorManager.registerListener(this, mSensor_Accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        mSensorManager.registerListener(this, mSensor_Magnetic, SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * 등록콜백함수를 해제한다.
     */
    public void unregisterListener(){
        mSensorManager.unregisterListener(this);
    }

    /**
     * 현재위치로부터 얻어지는 기도방향각을 돌려준다.
     */
    public float getQIBLADegree(){
        // Bearing in degrees, about 0..360, from the stored position to the target, computed with
        // the same call that onDraw uses.
        float f_angle_tworadian = CommonUtil.getAngleTwoAreas(mdCurLatitude, mdCurLongitude,
                md_QIBLA_Latitude, md_QIBLA_Longitude);
        return f_angle_tworadian;
    }

    public void setMsgHandler(Handler handler){
        mParentMsgHandler = handler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The event's values array is stored by reference, not copied.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            mGravity = event.values;
        else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            mMagnetic = event.values;

        // Both readings must have arrived at least once before an azimuth can be computed.
        if (mGravity != null && mMagnetic != null ) {
            updateAzimuth();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow.
        registerListener();

        if(mParentMsgHandler != null){
            Message msg = new Message();
            // mbUseLocation comes from the last initSensors call, so the parent shows or hides its
            // labels to match.
            if(mbUseLocation){
                msg.what = CommonUtil._HANDLER_MSG_SHOWCOMPASS;
            }
            else{
                msg.what = CommonUtil._HANDLER_MSG_HIDECOMPASS;
            }

            mParentMsgHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListener();

        // Each bitmap is recycled and nulled, so the next onDraw rebuilds it through initBitmaps.
        if(mBmpCompassBackground != null){
            mBmpCompassBackground.recycle(); // 배경그림 bitmap해체
            mBmpCompassBackground = null;
        }

        if(mBmpCompassRamadan != null){
            mBmpCompassRamadan.recycle();
            mBmpCompassRamadan = null;
        }

        if(mBmpCompassRamadan_sel != null){
            mBmpCompassRamadan_sel.recycle();
            mBmpCompassRamadan_sel = null;
        }
    }
}
