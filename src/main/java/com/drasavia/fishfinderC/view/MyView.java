/*
 * Draws a scrolling sonar-style chart and raises the alarms that go with it. The chart has a
 * filled seabed profile from the last 80 depth samples, a depth scale, depth and temperature
 * readouts, signal and battery icons, and fish icons labelled with their depths. The alarms are
 * fish sounds, a shallow-water dialog and a no-Wi-Fi notice. A background thread wakes at a rate
 * set by chartSpeed and, unless a draw is running, posts a message to myHandler; the handler
 * invalidates the view so onDraw runs. Each onDraw takes one new sample, from the
 * TransferWIFIInfoToDb test arrays in "DEMO" mode or from TransferWIFIInfoToDb.getFishInfo in
 * "WORK" mode, and pushes it onto the newest-first list fishInfos. It then rebuilds the
 * oldest-first fishInfosUsed and depth, and derives the visible depth window in getMaxAndMinHeight
 * before scaling everything into pixels. Units, ranges and alarm choices come from the ConfigInfo
 * passed in.
 */
package com.drasavia.fishfinderC.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.drasavia.fishfinderC.MainActivity;
import com.drasavia.fishfinderC.R;
import com.drasavia.fishfinderC.common.CommonMethods;
import com.drasavia.fishfinderC.common.Constants;
import com.drasavia.fishfinderC.common.TransferWIFIInfoToDb;
import com.drasavia.fishfinderC.entity.ConfigInfo;
import com.drasavia.fishfinderC.entity.FishInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The refresh thread touches only isRefreshing, chartSpeed and myHandler; every other field is
 * read and written by onDraw and the methods it calls.
 */
public class MyView extends View {
	
	private Context context = null;
	private CommonMethods commonMethods = null;
	private Paint paint = null;
	private float scale = 0;
	private int mScreenWidth;
	private int mScreenHeight;
	private ShapeDrawable mShapeDrawable = null;
	private Path path1 = null;
	/**
	 * Demo samples, one per frame; samplePos indexes all five arrays together and wraps at
	 * depthSample.length, so the other four must be at least that long.
	 */
	private Double[] depthSample = null;
	private Double[] lFishDepthSample = null;
	private Double[] mFishDepthSample = null;
	private Double[] sFishDepthSample = null;
	private Double[] tempSample = null;
	private int samplePos = 0;
	/**
	 * Depths for the frame being drawn, oldest first, with 0.0 where a sample has none; the DEMO
	 * and WORK branches of onDraw replace it each frame and the path is drawn from it left to
	 * right.
	 */
	private Double[] depth = null;
	private Double[] lFishDepth = null;
	private Double[] mFishDepth = null;
	private Double[] sFishDepth = null;
	private Double deepthWater = null;
	private String deepthWaterStr = null;
	private Double temperature = null;
	private String temperatureStr = null;
	private int FFCo = 0;
	
	private int lineLeftMargin;
	private int lineTopMargin;
	private int lineBottomMargin;
	private String Unit = null;
	
	private int chartSpeed = 0;
	/**
	 * Horizontal shift added to path x and subtracted from fish x; only the constructor assigns
	 * it, to 0, so both are drawn unshifted.
	 */
	private int temp = 0;

	/**
	 * 1 while onDraw runs; the refresh thread skips its tick then instead of queuing another
	 * invalidate, so ticks that land during a draw are dropped.
	 */
	private int isRefreshing = 0 ;
	private int noDataTimes = 0;
	
	private String modle;
	
	/**
	 * Number of samples kept and drawn across the width: fishInfos and fishInfosUsed are trimmed
	 * to it and absoluteWidthValue divides the screen width by it.
	 */
	private static int maxShow = 80;
	
	/**
	 * Times the shallow-water and no-Wi-Fi dialogs were last dismissed; each alarm stays quiet for
	 * 5000 ms after its own dismissal.
	 */
	private long lastLowWaterTime = 0;
	private long lastNoWifiTime = 0;
	private String depthRangeValue = null;
	private String zoomRangeValue = null;
	/**
	 * Set once checkHeightUnit or checkHeightUnitNew has scaled the range strings, so a second
	 * call does not scale them again.
	 */
	private boolean bConverted = false;
	private int strength = 5;
	/**
	 * 1 while the no-Wi-Fi dialog is showing, which stops fetchFishInfo from opening another; set
	 * back to 0 by the dialog or by Wi-Fi returning.
	 */
	private int NoWiFiNotice = 0;
	/**
	 * Newest sample at index 0, trimmed to maxShow; fishInfosUsed holds the same objects oldest
	 * first, so a change made through one list shows in the other.
	 */
	private List<FishInfo> fishInfos = null;
	private List<FishInfo> fishInfosUsed = null;
	private Integer powInfo = 5;
	
	private FishInfo fishInfo ;
	
	private  ConfigInfo configInfo;
	
	private MediaPlayer myMediaPlayer;
	
	/**
	 * False while the shallow-water dialog is open, so only one is shown at a time.
	 */
	private boolean ifShallowAlarmDialogShow = true;
	private boolean StrengthDialogShow = true;
	
	/**
	 * Bottom and top of the visible depth window in display units (metres or feet), set by
	 * getMaxAndMinHeight each frame; minHeight maps to lineTopMargin on screen.
	 */
	private int maxHeight;
	private int minHeight;
	
	private Bitmap rawBitmaps = null;
	private Bitmap rawBitmapm = null;
	private Bitmap rawBitmapl = null;
	private Bitmap norawBitmaps = null;
	private Bitmap norawBitmapm = null;
	private Bitmap norawBitmapl = null;
	private Bitmap pow1 = null;
	private Bitmap pow2 = null;
	private Bitmap pow3 = null;
	private Bitmap pow4 = null;
	private Bitmap pow5 = null;
	private Bitmap stre1 = null;
	private Bitmap stre2 = null;
	private Bitmap stre3 = null;
	private Bitmap stre4 = null;
	private Bitmap stre5 = null;
	
	private Double lFish = null;
	private Double mFish = null;
	private Double sFish = null;
	
	/**
	 * Pixels per depth unit and pixels per sample column, used to turn samples into screen
	 * coordinates.
	 */
	private float absoluteHeightValue;
	private float absoluteWidthValue;
	private Double tempDepth;
	
	private Double lFishInfor = null;
	private Double mFishInfor = null;
	private Double sFishInfor = null;
	private int fishX = 0;
	private float tempX;
	private float tempY;
	private int tempDepthLengthWork;
	/**
	 * Cleared at the start of onDraw and set when a fish of that size is drawn with fish ID on.
	 */
	private boolean LfishAlarm = false;
	private boolean MfishAlarm = false;
	private boolean SfishAlarm = false;
	/**
	 * x of the first large fish drawn; taken once, because ifFishAlarmChange is cleared after that
	 * and nothing in the class sets it back.
	 */
	private int fishAlarmTemp;
	private int fishAlarmX;	
	private String fishID = null;
	private boolean ifShowFish = true; 
	/**
	 * Reused buffer of the newest 28 depths, in metres, whose maximum picks the automatic depth
	 * range.
	 */
	private List<Double> depthValeue = new ArrayList<Double>();
	private Double depthMaxValue;
	private boolean ifDepthRangeAuto = false;
	private boolean ifZoomAuto = false;
	private boolean ifFishAlarmChange = true;
	
	/**
	 * Top-left corners of the fish icons drawn so far this frame, kept in step by index for
	 * isOverlapped.
	 */
	private List<Float> fishPositionX = null;
	private List<Float> fishPositionY = null;
			
	/**
	 * Loads every icon bitmap once, copies the settings from configInfo and starts fishthread
	 * last, so the first tick finds the fields set. fishInfos is seeded with maxShow references to
	 * one zeroed FishInfo, which keeps get(2) and the 80-entry loops in onDraw in range from the
	 * first frame.
	 */
	public MyView(Context context,int mScreenWidth,int mScreenHeight,ConfigInfo configInfo,String modle) {
			super(context);
			this.setBackgroundColor(Color.BLACK);
			this.configInfo = configInfo;
			this.context = context;
			this.modle =modle;
			scale = this.context.getResources().getDisplayMetrics().density;
			rawBitmaps = BitmapFactory.decodeResource(getResources(), R.drawable.fish_s);
			rawBitmapm = BitmapFactory.decodeResource(getResources(), R.drawable.fish_m);
			rawBitmapl = BitmapFactory.decodeResource(getResources(), R.drawable.fish_l);
			norawBitmaps = BitmapFactory.decodeResource(getResources(), R.drawable.nofish_s);
			norawBitmapm = BitmapFactory.decodeResource(getResources(), R.drawable.nofish_m);
			norawBitmapl = BitmapFactory.decodeResource(getResources(), R.drawable.nofish_l);
			
			pow1 = BitmapFactory.decodeResource(getResources(), R.drawable.pow1);
			pow2 = BitmapFactory.decodeResource(getResources(), R.drawable.pow2);
			pow3 = BitmapFactory.decodeResource(getResources(), R.drawable.pow3);
			pow4 = BitmapFactory.decodeResource(getResources(), R.drawable.pow4);
			pow5 = BitmapFactory.decodeResource(getResources(), R.drawable.pow5);
			stre1= BitmapFactory.decodeResource(getResources(), R.drawable.signal1);
			stre2= BitmapFactory.decodeResource(getResources(), R.drawable.signal2);
			stre3= BitmapFactory.decodeResource(getResources(), R.drawable.signal3);
			stre4= BitmapFactory.decodeResource(getResources(), R.drawable.signal4);
			stre5= BitmapFactory.decodeResource(getResources(), R.drawable.signal5); 
			mShapeDrawable = new ShapeDrawable(new RectShape());
			Rect r = new Rect(0, 0, mScreenWidth, mScreenHeight);
			paint = mShapeDrawable.getPaint();
			mShapeDrawable.setBounds(r);
			commonMethods = new CommonMethods();
			Constants.IFREFRESH = true;
			
			fishInfos = new ArrayList<FishInfo>();
			fishInfosUsed = new ArrayList<FishInfo>();
			depthSample = new TransferWIFIInfoToDb().getDepthInfoTest();
			lFishDepthSample = new TransferWIFIInfoToDb().getLFishInfosTest();
			mFishDepthSample = new TransferWIFIInfoToDb().getMFishInfosTest();
			sFishDepthSample = new TransferWIFIInfoToDb().getSFishInfosTest();
			tempSample = new TransferWIFIInfoToDb().getTempInfoTest();
			
			depth = new TransferWIFIInfoToDb().getDepthInfoTest();
			lFishDepth = new TransferWIFIInfoToDb().getLFishInfosTest();
			mFishDepth = new TransferWIFIInfoToDb().getMFishInfosTest();
			sFishDepth = new TransferWIFIInfoToDb().getSFishInfosTest();
			
			this.mScreenWidth = mScreenWidth;
			this.mScreenHeight = mScreenHeight;
			
			Unit = configInfo.getUnit();
			chartSpeed = configInfo.getChartSpeed();
			depthRangeValue = configInfo.getDepthRangeValue();
			zoomRangeValue = configInfo.getZoomRangeValue();	
			// Sensitivity 1 to 5 picks signal1 to signal5 in onDraw; any other value shows
			// signal3.
			strength = Integer.valueOf(configInfo.getSensitivity());
			fishID = configInfo.getFishID();
			temp = 0;
			// Margins in pixels at the current density: at density 2.0, dip2px(30) gives 60, so
			// the scale sits 60 px from the left and the chart starts 120 px from the top.
			lineLeftMargin = dip2px(30);
			lineTopMargin = dip2px(60); 
			lineBottomMargin = dip2px(25);
			checkFishId();
		   // An automatic depth range and a zoom of OFF both make the window follow the data; see
		   // getMaxAndMinHeight.
		   if(new CommonMethods().isAuto(depthRangeValue))
			   ifDepthRangeAuto = true;
		    if(new CommonMethods().isOFF(zoomRangeValue))
		    	ifZoomAuto = true;
			// Horizontal pixels per sample, in both modes. Example: 800 px / 80 = 10.0.
			absoluteWidthValue = (float) new CommonMethods().div(mScreenWidth,maxShow,4);
			
			FishInfo fishInfo_temp = new FishInfo();
			fishInfo_temp.setDepth(0.0);
			fishInfo_temp.setLFish(0.0);
			fishInfo_temp.setMFish(0.0);
			fishInfo_temp.setSFish(0.0);
			fishInfo_temp.setTemperature(0.0);
			for(int h=0;h<maxShow;h++){
				fishInfos.add(fishInfo_temp);
			}
			
			fishthread.start(); 					
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Marks the draw as running so fishthread posts no invalidate until the end of this
		// method; per-frame fish state is cleared next.
		isRefreshing = 1;
		// Fallback readout values, kept only when neither mode branch below replaces them, for
		// example for a modle other than DEMO or WORK.
		deepthWater = 16.8;
		temperature = 12.0;
		LfishAlarm = false;
		MfishAlarm = false;
		SfishAlarm = false;
		lFish = null;
		mFish = null;
		sFish = null;
		fishX = 0;
		
		// DEMO adds one test sample per frame at the front of fishInfos and drops the oldest, so
		// the newest appears at the right and the chart scrolls left one column per tick.
		if(modle.equalsIgnoreCase("DEMO")){
			deepthWater = depthSample[samplePos];
			fishInfo = new FishInfo();
			fishInfo.setDepth(depthSample[samplePos]);
			fishInfo.setLFish(lFishDepthSample[samplePos]);
			fishInfo.setMFish(mFishDepthSample[samplePos]);
			fishInfo.setSFish(sFishDepthSample[samplePos]);
			fishInfo.setTemperature(tempSample[samplePos]);
			fishInfos.add(0, fishInfo);
			while(fishInfos.size()>maxShow){
				fishInfos.remove(maxShow);
			}
			
			// demo mode: feed the next sample as if it came from the sensor
			Double[] depth_temp = new Double[maxShow];	
			// Inserting at ge reverses the order: fishInfos[79], the oldest, lands at index 0 and
			// the newest at 79, while the previous frame's entries are pushed past 79 and trimmed
			// below. Example: after 3 demo frames, indexes 77 to 79 hold samples 0, 1 and 2.
			for(int lt=maxShow-1,ge=0; lt>=0; lt--,ge++){
				fishInfosUsed.add(ge, fishInfos.get(lt));	
				if(fishInfos.get(lt).getDepth()==null || fishInfos.get(lt).getDepth()==0){
					depth_temp[ge] = 0.0;
				}else{
					depth_temp[ge] = fishInfos.get(lt).getDepth();
				}
			}
			while(fishInfosUsed.size()>maxShow){
				fishInfosUsed.remove(maxShow);
			}
			// Wraps to 0 after the last sample, so the demo loops.
			samplePos++;
			if(samplePos==depthSample.length)
				samplePos = 0;
			
			depth = depth_temp;
			temperature = fishInfos.get(0).getTemperature();
		} 
			
		try{	
			// WORK takes at most one new sample per frame from fetchFishInfo; when Wi-Fi is down
			// nothing is added and the same 80 samples are drawn again.
			if(modle.equalsIgnoreCase("WORK")){			
				fetchFishInfo(1);
				if( 						
						 fishInfos==null)			
				{
					Toast.makeText(this.context, R.string.noRespone, Toast.LENGTH_SHORT).show();
				}else{
					// Same reordering as in DEMO: oldest first, with missing or zero depths as
					// 0.0.
					Double[] depth_temp = new Double[maxShow];	
					
					for(int lt=maxShow-1,ge=0; lt>=0; lt--,ge++){
						fishInfosUsed.add(ge, fishInfos.get(lt));	
						if(fishInfos.get(lt).getDepth()==null || fishInfos.get(lt).getDepth()==0){
							depth_temp[ge] = 0.0;
						}else{
							depth_temp[ge] = fishInfos.get(lt).getDepth();
						}
					}
					while(fishInfosUsed.size()>maxShow){
						fishInfosUsed.remove(maxShow);
					}
					depth = depth_temp;   		
					// A missing depth counts as 0.0, as in depth_temp above: no reading.
					deepthWater = fishInfos.get(0).getDepth()==null ? 0.0 : fishInfos.get(0).getDepth();
					temperature = fishInfos.get(0).getTemperature();
					powInfo = fishInfos.get(0).power;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	
		paint.reset();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);	
		paint.setTextSize(dip2px(10));
		
		Bitmap pow = null;
		// Battery level 0 to 4 selects pow1 to pow5; any other value falls to pow5.
		switch(powInfo){
		case 0:
			pow = pow1;
			break;
		case 1:
			pow = pow2;
			break;
		case 2:
			pow = pow3;
			break;
		case 3:
			pow = pow4;
			break;
		case 4:
			pow = pow5;
			break;
		default:
			pow = pow5;
			break;
		}
		
		Bitmap stre = null;
		// Sensitivity 1 to 5 selects signal1 to signal5; anything else shows the middle icon.
		switch(strength){
		case 1:
			stre = stre1;
			break;
		case 2:
			stre = stre2;
			break;
		case 3:
			stre = stre3;
			break;
		case 4:
			stre = stre4;
			break;
		case 5:
			stre = stre5;
			break;
		default:
			stre = stre3;
		}
		
		// Signal icon at the top right; the battery icon sits at the same x, 35 dip above the
		// chart top.
		canvas.drawBitmap(stre, mScreenWidth-30*scale, 0, paint);
		 canvas.drawBitmap(pow, mScreenWidth-30*scale, this.lineTopMargin-35*scale, paint);
		// Checks fishInfos.get(2), the third-newest sample, against minHeight and maxHeight. These
		// still hold the previous frame's window because getMaxAndMinHeight runs further down; on
		// the first frame both are 0, so no sound plays.
		fishAlarm(fishInfos.get(2));			 
		
		shallowAlarm(deepthWater);		
		// Builds the readout strings from deepthWater and temperature, so both must be set above
		// first.
		checkUnit();

		// The profile starts at the bottom-left corner, follows each sample and returns along the
		// bottom edge, so the closed shape fills the area below the depth line.
		this.path1 = new Path();
		this.path1.moveTo(0, this.mScreenHeight);
		
		tempDepthLengthWork = depth.length;
		
		// Refills depthValeue from the end of depth, newest first; i runs 0 to 27 before the
		// break, so it takes at most 28 values. Example: with 80 samples it takes depth[79] down
		// to depth[52].
		while(depthValeue.size()>0){
			depthValeue.remove(0);
		}
		for(int i=0; i < tempDepthLengthWork; i++){			
				depthValeue.add(depth[tempDepthLengthWork-i-1]);
				if(i>26)
					break;
		}
		// get min & max height
		getMaxAndMinHeight();
		// Needs the window set by getMaxAndMinHeight just above. Example: height 600, margins 120
		// and 50 and a window of 0 to 15 give 430 / 15 = 28.6667 px per unit.
		absoluteHeightValue = (float) new CommonMethods().div(this.mScreenHeight - this.lineTopMargin - lineBottomMargin,maxHeight- minHeight, 4);
	
		for(int i=0; i < tempDepthLengthWork; i++){			
			
			// Sample i goes to x = i * absoluteWidthValue, so the newest, at index 79, is drawn
			// nearest the right edge.
			tempX= (float) this.commonMethods.mul(i+temp, absoluteWidthValue);
			tempY = this.mScreenHeight;
			// A zero depth means no reading and drops the line to the bottom edge. Otherwise y =
			// top margin + (depth - minHeight) * scale; example: 6.0 m with minHeight 0 and
			// 28.6667 px per unit gives 120 + 172 = 292 px.
			if(depth[i] !=0){		
				tempDepth=depth[i];
				if(this.Unit.equalsIgnoreCase("Ft/\u00b0C")||this.Unit.equalsIgnoreCase("Ft/\u00b0F")){
					// Depths are shown in feet using 3.28, as are the range limits in
					// getzoomRangeHeightUnit and getdepthRangeHeightUnit.
					tempDepth = this.commonMethods.mul(depth[i], 3.28);
				}
				tempY = this.lineTopMargin + (float)this.commonMethods.mul(tempDepth-minHeight, absoluteHeightValue);
			}
            this.path1.lineTo(tempX, tempY);
		}
		this.path1.lineTo(this.mScreenWidth, this.mScreenHeight);		      
        this.path1.close();        
        mShapeDrawable=new ShapeDrawable(new PathShape(path1,this.mScreenWidth,this.mScreenHeight));         
        Paint paint=mShapeDrawable.getPaint();
        // Vertical gradient from the chart top to the bottom edge, mirrored beyond that span; this
        // paint is the shape's own, not the field.
        paint.setShader(new LinearGradient(0, this.lineTopMargin, 0, this.mScreenHeight, new int[] {Color.argb(250, 234, 188, 2),Color.argb(250, 234, 188, 2),Color.argb(250, 234, 148, 2),Color.argb(250, 234, 148, 2),Color.argb(250, 234, 128, 2),Color.argb(250, 234, 128, 2),Color.argb(250, 213, 29, 2),Color.argb(250, 213, 29, 2)}, null, Shader.TileMode.MIRROR));
        paint.setTextSize(50);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE); 
        mShapeDrawable.setBounds(0, 0,this.mScreenWidth, this.mScreenHeight);
        mShapeDrawable.draw(canvas);
		
        // The field paint is reset for the scale: ticks and labels are right-aligned at
        // lineLeftMargin.
        this.paint.reset();
        this.paint.setColor(Color.WHITE);
        this.paint.setAntiAlias(false);
        this.paint.setTextAlign(Paint.Align.RIGHT);
        this.paint.setTextSize(dip2px(10));
        double yValue = this.mScreenHeight - this.lineTopMargin - this.lineBottomMargin;
        int tempHW = 0;
        // A window exactly 2 units tall gets three whole-number labels, min, min+1 and min+2, half
        // the chart height apart; both branches of the inner test draw the same text.
        if(maxHeight-minHeight==2){
        	tempHW = (int) this.commonMethods.div(this.maxHeight-this.minHeight, 2,1);
        	int tempY2 = (int) this.commonMethods.div(yValue, 2,1);
        	for(int i = 0; i <= 2; i ++){
        		 if ((i + 1) % 2 == 0 && i!= 0) {
                     canvas.drawText("" + (tempHW * i + this.minHeight), lineLeftMargin, this.lineTopMargin - 5 * scale + tempY2 * i,this.paint);
                 }else{
                	 canvas.drawText("" + (tempHW * i + this.minHeight), this.lineLeftMargin, this.lineTopMargin - 5 * scale + tempY2 * i,this.paint);
                 }
        	}
        	// Eleven ticks a tenth of the height apart: odd i get short ticks, even i long ones.
        	int tempY3 = (int) this.commonMethods.div(yValue, 10,1);
        	for(int i=0;i<=10;i++){
        		if ((i + 1) % 2 == 0 && i!= 0) {
                     canvas.drawLine(this.lineLeftMargin - 5 * scale,
                    		 this.lineTopMargin + tempY3 * i,
                     this.lineLeftMargin + 5 * scale,
                     this.lineTopMargin + tempY3 * i,
                     this.paint);
                 }else{
                	 canvas.drawLine(this.lineLeftMargin - 10 * scale, this.lineTopMargin + tempY3 * i,
                              this.lineLeftMargin + 15 * scale, this.lineTopMargin + tempY3 * i,
                              this.paint);
                	 
                 }
        	}
        }else{
        	// Other windows get eleven ticks with a label at every even i, stepping span/10
        	// rounded to one decimal. Example: a window of 0 to 15 steps by 1.5 and labels 0.0,
        	// 3.0 and so on up to 15.0.
        	double tempH = this.commonMethods.div(this.maxHeight-this.minHeight, 10,1);
        	int tempY2 = (int) this.commonMethods.div(yValue, 10,1);
        	for(int i = 0; i <= 10; i ++){
        		 if ((i + 1) % 2 == 0 && i!= 0) {
        			 canvas.drawLine(this.lineLeftMargin - 5 * scale,
                    		 this.lineTopMargin + tempY2 * i,
        					 this.lineLeftMargin + 5 * scale,
                             this.lineTopMargin + tempY2 * i,
                     this.paint);
                 }else{
                	 canvas.drawLine(this.lineLeftMargin - 10 * scale, this.lineTopMargin + tempY2 * i,
                             this.lineLeftMargin + 10 * scale, this.lineTopMargin + tempY2 * i,
                             this.paint);
                	 canvas.drawText(String.format("%.1f", tempH * i + this.minHeight), lineLeftMargin, this.lineTopMargin - 5 * scale + tempY2 * i,this.paint);
                 }
        	}
        }
        
        this.paint.setColor(Color.WHITE);
		canvas.drawLines(new float[]{lineLeftMargin,lineTopMargin,lineLeftMargin,mScreenHeight-lineBottomMargin},this.paint);

	    this.paint.reset();
	    this.paint.setColor(Color.WHITE);
	    this.paint.setAntiAlias(false);
	    this.paint.setTextAlign(Paint.Align.LEFT);
	    this.paint.setTextSize(dip2px(20));
	    
	    // Depth above temperature, both left of the scale, in 20 dip text.
	    canvas.drawText(deepthWaterStr, lineLeftMargin - 15 * scale, this.lineTopMargin - 40 * scale,this.paint);	      
	    canvas.drawText(temperatureStr, lineLeftMargin - 15 * scale, this.lineTopMargin - 15 * scale,this.paint);	      
	    
				this.paint.reset();
				this.paint.setTextAlign(Paint.Align.CENTER);
				this.paint.setColor(Color.WHITE);	
				this.paint.setTextSize(dip2px(10));		
				
				// Positions are kept per frame, so overlap is tested only among icons drawn in
				// this frame.
				initFishPos();
				
				// Walks the columns oldest first, and within a column tries large, then medium,
				// then small, so an earlier icon keeps a crowded spot.
				for(int k=0; k<maxShow;k++){
					lFish = fishInfosUsed.get(k).getLFish();
					mFish = fishInfosUsed.get(k).getMFish();
					sFish = fishInfosUsed.get(k).getSFish();
					
					if(this.Unit.equalsIgnoreCase("Ft/\u00b0C")||this.Unit.equalsIgnoreCase("Ft/\u00b0F")){
						lFish = this.commonMethods.mul(lFish, 3.28);
						mFish = this.commonMethods.mul(mFish, 3.28);
						sFish = this.commonMethods.mul(sFish, 3.28);
					}
					
					// Fish x is one column right of the path's x for the same sample: (k + 1) *
					// absoluteWidthValue.
					fishX = (int) this.commonMethods.mul(k+1, absoluteWidthValue);
					if(this.fishX > mScreenWidth)
						return;
					
					// Drawn only when the depth is non-zero and below the window top; only the top
					// edge is tested. The icon's top sits 20 px above the mapped depth and the
					// label 10 px above it, 20 px to the right.
					if(lFish != null && 0 != lFish){
						if(lFish-minHeight > 0){
							// An icon within 60 px of one already drawn has its depth set to 0.0
							// in the shared FishInfo, so that fish stays hidden on later frames
							// and fishAlarm also reads 0 for it.
							if(isOverlapped(fishX-temp,(float) (this.lineTopMargin + (lFish-minHeight) * absoluteHeightValue - 20))){
								fishInfosUsed.get(k).setLFish(0.0);
							}else{
								addFishPos(fishX-temp,(float) (this.lineTopMargin + (lFish-minHeight) * absoluteHeightValue - 20));
								// With fish ID off, the nofish_ icon is drawn without a depth
								// label and the alarm flags stay false.
								if(ifShowFish){
									LfishAlarm =true;
									fishAlarmX=this.fishX;
										if(ifFishAlarmChange){
											fishAlarmTemp = fishX;
											ifFishAlarmChange = false;
										}

										canvas.drawText(lFish+"",this.fishX+20,(float) (this.lineTopMargin + (lFish-minHeight) * absoluteHeightValue - 10) ,this.paint);
										canvas.drawBitmap(this.rawBitmapl, this.fishX-temp, (float) (this.lineTopMargin + (lFish-minHeight) * absoluteHeightValue - 20), this.paint);								
								}else{									
										canvas.drawBitmap(this.norawBitmapl, this.fishX-temp, (float) (this.lineTopMargin + (lFish-minHeight) * absoluteHeightValue - 20), this.paint);	
								}
							}								
						 }
					}
				
					if(mFish != null && 0 != mFish){
						if(mFish-minHeight > 0){
							if(isOverlapped(fishX-temp,(float)(this.lineTopMargin + (mFish-minHeight) * absoluteHeightValue - 20))){
								fishInfosUsed.get(k).setMFish(0.0);
							}else{					
								addFishPos(fishX-temp,(float)(this.lineTopMargin + (mFish-minHeight) * absoluteHeightValue - 20));
								if(ifShowFish){
									MfishAlarm =true;
									canvas.drawText(mFish+"",this.fishX+20,(float)(this.lineTopMargin + (mFish-minHeight) * absoluteHeightValue - 10),this.paint );
									canvas.drawBitmap(this.rawBitmapm, this.fishX-temp, (float) (this.lineTopMargin + (mFish-minHeight) * absoluteHeightValue - 20), this.paint);	
								}else{
									canvas.drawBitmap(this.norawBitmapm, this.fishX-temp, (float) (this.lineTopMargin + (mFish-minHeight) * absoluteHeightValue - 20), this.paint);	
								}
							}
						}
					}
					
					if(sFish != null && 0 != sFish){
						if(sFish-minHeight > 0){
							if(isOverlapped(fishX-temp,(float)(this.lineTopMargin + (sFish-minHeight) * absoluteHeightValue - 20))){
								fishInfosUsed.get(k).setSFish(0.0);
							}else{
								addFishPos(fishX-temp,(float)(this.lineTopMargin + (sFish-minHeight) * absoluteHeightValue - 20));
								if(ifShowFish){
									SfishAlarm =true;
									canvas.drawText(sFish+"",this.fishX+20,(float) (this.lineTopMargin + (sFish-minHeight) * absoluteHeightValue - 10),this.paint);
									canvas.drawBitmap(this.rawBitmaps, this.fishX-temp, (float) (this.lineTopMargin + (sFish-minHeight) * absoluteHeightValue - 20), this.paint);	
								}else{									
									canvas.drawBitmap(this.norawBitmaps, this.fishX-temp, (float) (this.lineTopMargin + (sFish-minHeight) * absoluteHeightValue - 20), this.paint);	
								}
							}
						}
					}
				}
				isRefreshing = 0 ;
	}
	
	    		
	    
	    
		/**
		 * Creates each list on first use and empties both, so every frame starts with no icons
		 * placed.
		 */
		private void initFishPos() {
			if(fishPositionX==null)
				fishPositionX = new ArrayList<Float>();
			if(fishPositionY==null)
				fishPositionY = new ArrayList<Float>();
			fishPositionX.clear();
			fishPositionY.clear();
		}


		/**
		 * Appends one icon corner to both lists at the same index; isOverlapped relies on them
		 * staying the same length.
		 */
		private void addFishPos(float x, float y) {
			if(fishPositionX==null){
			   fishPositionX = new ArrayList<Float>();
			   fishPositionY = new ArrayList<Float>();
			}
			fishPositionX.add(x);
			fishPositionY.add(y);
		}
		
		// a fish icon counts as overlapping when its Manhattan distance to a drawn one is under 60px
		private boolean isOverlapped(float fishPositionX2, float fishPositionY2) {
			// With no list yet, nothing overlaps. Example: a drawn icon at (100, 200) and a new
			// one at (130, 220) are 30 + 20 = 50 apart, so the new one overlaps.
			if(fishPositionY==null)
				return false;
			for(int j=0; j<this.fishPositionY.size(); j++){
				if((Math.abs(fishPositionY.get(j)-fishPositionY2) + Math.abs(fishPositionX.get(j)-fishPositionX2)) < 60)
					return true;				
			}
			return false;
		}


		/**
		 * Rounds to the nearest pixel by adding 0.5 before the cast: 10 dip at density 2.75 gives
		 * 27.5 + 0.5, cast to 28.
		 */
		public int dip2px(float dip){
	    	   return  (int) (dip * scale + 0.5f);
	    }  
	    
	    /**
	     * Coarse feet conversion by 3, used only by checkHeightUnit and checkHeightUnitNew: 10
	     * gives 30.
	     */
	    private int valueChange(int value){
	    	return value * 3;
	    }
	    
	    /**
	     * Metres to feet rounded up, so a range never shrinks: 5 gives ceil(16.4) = 17.
	     */
	    private int valueChangeNew(Double value){
	    	return (int) Math.ceil(value * 3.28);
	    }
	    
	    /**
	     * Handler() binds to the looper of the thread that built the view, so message 0 makes
	     * onDraw run there and not on fishthread.
	     */
	    Handler myHandler = new Handler(){
         	public void handleMessage(Message msg){
         		switch(msg.what){
         		case 0:
         			MyView.this.invalidate();
         			break;
         		}
         		super.handleMessage(msg);         		
         		
         	}
         };
	    /** Stopped when the view leaves its window, as when its activity is destroyed. */
	    @Override
	    protected void onDetachedFromWindow() {
	    	super.onDetachedFromWindow();
	    	// A sleeping fishthread then gets InterruptedException and run returns; if the
	    	// interrupt arrives between sleeps, the loop test stops it.
	    	fishthread.interrupt();
	    }

	    /**
	     * Each tick waits 1000 / chartSpeed - 100 ms: chartSpeed 2 gives 400 ms and 10 gives 0.
	     * chartSpeed must be 1 to 10, because 0 divides by zero and Thread.sleep rejects the
	     * negative delay from 11 upward.
	     */
	    Thread fishthread = new Thread(new Runnable(){
     		public void run(){     	
     			while (!Thread.currentThread().isInterrupted()) {
     				try {
     					Thread.sleep((1000 / chartSpeed)-100);
     				} catch (InterruptedException e) {
     					return;
     				}
     					// A fresh Message is sent each tick; while a draw is running the tick is
     					// skipped rather than queued.
     					if (isRefreshing == 0) {
     						Message message = new Message();
     						message.what = 0;
     						myHandler.sendMessage(message);
     					}
     				}
     			}
     	});
     	
     	/**
     	 * Plays at most one sound per call, for the largest enabled size whose depth lies strictly
     	 * inside the current window. Each call in range creates a new MediaPlayer, released by
     	 * onCompletionListener when it ends. A null depth throws when converted or compared and is
     	 * caught, so that sample sounds nothing.
     	 */
     	private void fishAlarm(FishInfo sample){
     		try{
     			if(!ifShowFish)
     				return;
     			String fishAlarm = this.configInfo.getFishAlarm();
     			if(fishAlarm!=null){
     				lFish = sample.getLFish();
					mFish = sample.getMFish();
					sFish = sample.getSFish();
					
					if(this.Unit.equalsIgnoreCase("Ft/\u00b0C")||this.Unit.equalsIgnoreCase("Ft/\u00b0F")){
						lFish = this.commonMethods.mul(lFish, 3.28);
						mFish = this.commonMethods.mul(mFish, 3.28);
						sFish = this.commonMethods.mul(sFish, 3.28);
					}
					if(!new CommonMethods().isOFF(fishAlarm)){
						// Each option matches either of two accepted strings; the options differ
						// only in how far down the large, medium, small order the check goes.
						if(fishAlarm.equalsIgnoreCase("L")||fishAlarm.equalsIgnoreCase("\u5927\u9c7c")){
							if(lFish > minHeight && lFish < maxHeight){	
								myMediaPlayer =MediaPlayer.create(context, R.raw.big_fish);
								myMediaPlayer.start();
								myMediaPlayer.setOnCompletionListener(onCompletionListener);
							}
						}else if(fishAlarm.equalsIgnoreCase("L + M")||fishAlarm.equalsIgnoreCase("\u5927\u9c7c+\u4e2d\u9c7c")){
							if(lFish>minHeight&&lFish<maxHeight){							
								myMediaPlayer =MediaPlayer.create(context, R.raw.big_fish);
								myMediaPlayer.start();
								myMediaPlayer.setOnCompletionListener(onCompletionListener);
							}else if(mFish>minHeight&&mFish<maxHeight){
								myMediaPlayer =MediaPlayer.create(context, R.raw.medium_fish);
								myMediaPlayer.start();
								myMediaPlayer.setOnCompletionListener(onCompletionListener);
							}
						}else if(fishAlarm.equalsIgnoreCase("L + M + S")||fishAlarm.equalsIgnoreCase("\u5927\u9c7c +\u4e2d\u9c7c+\u5c0f\u9c7c")){
							if(lFish>minHeight&&lFish<maxHeight){							
								myMediaPlayer =MediaPlayer.create(context, R.raw.big_fish);
								myMediaPlayer.start();
								myMediaPlayer.setOnCompletionListener(onCompletionListener);
							}else if(mFish>minHeight&&mFish<maxHeight){
								myMediaPlayer =MediaPlayer.create(context, R.raw.medium_fish);
								myMediaPlayer.start();
								myMediaPlayer.setOnCompletionListener(onCompletionListener);
							}else if(sFish>minHeight&&sFish<maxHeight){
								myMediaPlayer =MediaPlayer.create(context, R.raw.small_fish);
								myMediaPlayer.start();
								myMediaPlayer.setOnCompletionListener(onCompletionListener);
							}
						}
					}     				
     			}     			
     		}catch(Exception e){
     			e.printStackTrace();
     		}
     	}
     	
     	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
    		
    		@Override
    		public void onCompletion(MediaPlayer mp) {
    			// A newer alarm may still be playing in myMediaPlayer: only the finished one goes.
    			mp.release();
    		}
    	};
     	
    	private void shallowAlarm(Double deepthWater){
    		try{		
    			String shallowAlarm = configInfo.getShallowAlarm();
    			if(shallowAlarm!=null){
					if(new CommonMethods().isOFF(shallowAlarm)){
						return;
					}
					// Takes the number before "M": "3M" gives 3, and the alarm fires once depth is
					// 3 or less. A depth of 0 is no reading and never fires it.
					int alarmDepth = Integer.valueOf(shallowAlarm.split("M")[0]);
					// Both sides are metres, whatever the display unit.
					if(deepthWater>0&&alarmDepth>=deepthWater){	
						// Quiet for 5 seconds after the last dismissal. lastLowWaterTime is set
						// only by the dialog, so while one is open the flag below stops another,
						// and both dismissal paths set the flag back.
						if((System.currentTimeMillis() - lastLowWaterTime) < 5000){
							return;
						}						
				    	if(ifShallowAlarmDialogShow){
				    		myMediaPlayer =MediaPlayer.create(this.context, R.raw.shallow_water);
							myMediaPlayer.start();
							myMediaPlayer.setOnCompletionListener(onCompletionListener);
					    	AlertDialog.Builder builder = new AlertDialog.Builder(this.context);  
					        builder.setTitle(R.string.notice);  
					    	builder.setMessage(R.string.shollowAlarmNotice);
					    	builder.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ifShallowAlarmDialogShow = true;
									lastLowWaterTime =   System.currentTimeMillis();				
								}
							});	
					    	// Back or a tap outside closes it as the button does.
					    	builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									ifShallowAlarmDialogShow = true;
									lastLowWaterTime =   System.currentTimeMillis();
								}
							});
					    	AlertDialog dialog = builder.create();  
					        dialog.show();		
					        ifShallowAlarmDialogShow = false;
				    	}
					}
    			}	
    		}catch(Exception e){
    			e.printStackTrace();
    		}    		
    	}
     		
    	 /**
    	  * Synchronized on the view. With Wi-Fi down it returns without adding a sample, and shows
    	  * the notice only when none is open and at least 5000 ms have passed since the last
    	  * dismissal.
    	  */
    	 synchronized void fetchFishInfo(int type){
    		 
    		 try{
    			 if(MainActivity.isWifiOK==false){
	    			 if( (System.currentTimeMillis() - lastNoWifiTime) < 5000){   				 
	    					return;
	    			 }
	    			 if(NoWiFiNotice==0){  				 
	    				 AlertDialog.Builder builder = new AlertDialog.Builder(this.context);  
	    				 builder.setTitle(R.string.notice);  
	    			     builder.setMessage(R.string.noWifi);
	    			     builder.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {	
	    					@Override
	    					public void onClick(DialogInterface dialog, int which) {
	    						MyView.this.lastNoWifiTime =  System.currentTimeMillis();
	    						MyView.this.NoWiFiNotice = 0;
	    					}
	    				  });	
	    			     // Back or a tap outside closes it as the button does.
	    			     builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    					@Override
	    					public void onCancel(DialogInterface dialog) {
	    						MyView.this.lastNoWifiTime =  System.currentTimeMillis();
	    						MyView.this.NoWiFiNotice = 0;
	    					}
	    				  });
	    			      AlertDialog dialog = builder.create();  
	    			      dialog.show();		
	    				  NoWiFiNotice = 1;
	    			 }
    				  return;
    			 }else{
    				 // Wi-Fi is back, so the next outage can raise a new notice.
    				 NoWiFiNotice = 0;
    			 }
    			 
    				 // Only type 1 fetches. A null result, or any exception, which is ignored,
    				 // leaves the list unchanged, and the chart draws the old samples again.
    				 if(type == 1){
    	    			 fishInfo = TransferWIFIInfoToDb.getFishInfo();			
    	    			 if(fishInfo!=null){
    	    				 fishInfos.add(0, fishInfo);
    	    				 while(fishInfos.size()>maxShow){
    	    					  fishInfos.remove(maxShow);
    	    				  }
    	    			 }
    	    		 }
    		 }catch(Exception e){
    		 }
    		
    	 }

    	 /**
    	  * Feet multiply metres by 3.28. Fahrenheit is 9 * T / 5 rounded to one decimal, plus 32:
    	  * 12.0 °C gives 21.6 + 32 = 53.6. An unknown unit keeps the previous strings.
    	  */
    	 private void checkUnit(){
    		 
    		 if(this.Unit.equalsIgnoreCase("M/\u00b0C")){
 				deepthWaterStr = deepthWater+"M";
 				temperatureStr = temperature+"\u00b0C";
 			} else if(this.Unit.equalsIgnoreCase("Ft/\u00b0C")){
 					deepthWaterStr = commonMethods.mul(deepthWater, 3.28)+"Ft";
 					temperatureStr = temperature+"\u00b0C";
 			} else if(this.Unit.equalsIgnoreCase("M/\u00b0F")){
					deepthWaterStr = deepthWater+"M";
					temperatureStr = this.commonMethods.div(this.commonMethods.mul(9, temperature),5,1)+32+"\u00b0F";
			} else if(this.Unit.equalsIgnoreCase("Ft/\u00b0F")){
					deepthWaterStr = this.commonMethods.mul(deepthWater, 3.28)+"Ft";
					temperatureStr = this.commonMethods.div(this.commonMethods.mul(9, temperature),5,1)+32+"\u00b0F";
    		 }
    		 
    		// Tested on the raw metres and Celsius, so the limits are the same in every unit. A
    		// depth under 0.4 m (including the 0.0 of no reading) or over 45 m shows ---, as does
    		// a temperature outside -9.9 to 60 °C.
    		if(deepthWater>45||deepthWater<0.4){
    			deepthWaterStr = "---";
    		}
    		if(temperature<-9.9||temperature>60){
    			temperatureStr = "---";
    		}
    		 
    	 }

    	 /**
    	  * An OFF fish ID hides fish labels and alarms for the life of the view, since ifShowFish
    	  * is set only here.
    	  */
    	 private void checkFishId(){
    		 if(new CommonMethods().isOFF(fishID))
    			 ifShowFish = false;
    	 }
    	  
    	 /**
    	  * Picks the window from the newest depths in metres. Auto depth rounds the deepest up to
    	  * 2, 5, 10, 15, 20, 30 or 45, and a negative maximum keeps the previous value. A fixed
    	  * setting drops everything from the first M on, so "10M" becomes "10". Auto zoom copies
    	  * the depth range, which makes minHeight equal maxHeight and resets it to 0. Example:
    	  * deepest 12.3 m with auto zoom gives max 15 and min 15, then 0.
    	  */
    	 private void getMaxAndMinHeight(){
    		 
    		 depthMaxValue = Collections.max(depthValeue);
    		 if(ifDepthRangeAuto){
    			 if(depthMaxValue>=0&&depthMaxValue<2)
    				 depthRangeValue = "2";
    			 else if(depthMaxValue>=2&&depthMaxValue<5)
    				 depthRangeValue = "5";
    			 else if(depthMaxValue>=5&&depthMaxValue<10)
    				 depthRangeValue = "10";
    			 else if(depthMaxValue>=10&&depthMaxValue<15)
    				 depthRangeValue = "15";
    			 else if(depthMaxValue>=15&&depthMaxValue<20)
    				 depthRangeValue = "20";
    			 else if(depthMaxValue>=20&&depthMaxValue<30)
    				 depthRangeValue = "30";
    			 else if(depthMaxValue>=30)
    				 depthRangeValue = "45";				 
    		 }else{
				 this.depthRangeValue = depthRangeValue.split("M")[0];
    		 }
    		   		 
    		 if(ifZoomAuto){
    			 zoomRangeValue = depthRangeValue;			
    		 }else{
    			 this.zoomRangeValue = zoomRangeValue.split("M")[0];
    		 }
    		 
    		 // Both bounds go through the feet conversion first, so the window is in display
    		 // units.
    		 maxHeight = Integer.valueOf(getdepthRangeHeightUnit());
    		 minHeight = Integer.valueOf(getzoomRangeHeightUnit()); 
    		 
    		 if(minHeight>=maxHeight)
    			 minHeight = 0;    		 
    		 
    		 
    	 }
    	 
    	 /**
    	  * Returns the zoom range as a whole-number string in display units: metres as set, or
    	  * feet rounded up, so "5" becomes "17".
    	  */
    	 private String getzoomRangeHeightUnit(){
    		 String zoomRangeValueTemp = this.zoomRangeValue;
					if(this.Unit.equalsIgnoreCase("Ft/\u00b0C")||this.Unit.equalsIgnoreCase("Ft/\u00b0F"))
						zoomRangeValueTemp = valueChangeNew(Double.valueOf(zoomRangeValue))+"";
    		 return zoomRangeValueTemp;
    	 }

    	/**
    	 * In metres mode the stored range is returned unchanged.
    	 */
    	private String getdepthRangeHeightUnit(){
    		 String depthRangeValueTemp = this.depthRangeValue ;
						// Feet mode converts the metre range, rounded up: "15" gives 50.
						if(this.Unit.equalsIgnoreCase("Ft/\u00b0C")||this.Unit.equalsIgnoreCase("Ft/\u00b0F"))
							depthRangeValueTemp = valueChangeNew(Double.valueOf(depthRangeValue))+"";
    		 return depthRangeValueTemp;
    	 }

    	/**
    	 * In feet mode, scales both range strings by 3 in place, once; the strings must hold bare
    	 * integers for Integer.valueOf.
    	 */
    	private void checkHeightUnit(){ 		 
    		if(!bConverted){    			 
    				if(this.Unit.equalsIgnoreCase("Ft/\u00b0C")||this.Unit.equalsIgnoreCase("Ft/\u00b0F")){
						 this.zoomRangeValue = valueChange(Integer.valueOf(zoomRangeValue))+"";
						 this.depthRangeValue = valueChange(Integer.valueOf(depthRangeValue))+"";
						 bConverted = true;
	    		     }
    		}
 	    }
    		 
    /**
     * Same steps as checkHeightUnit and the same bConverted guard, so whichever of the two runs
     * first is the only one to take effect.
     */
    private void checkHeightUnitNew(){ 		 
		if(!bConverted){    			 
			if(this.Unit.equalsIgnoreCase("Ft/\u00b0C")||this.Unit.equalsIgnoreCase("Ft/\u00b0F")){
				 this.zoomRangeValue = valueChange(Integer.valueOf(zoomRangeValue))+"";
				 this.depthRangeValue = valueChange(Integer.valueOf(depthRangeValue))+"";
				 bConverted = true;
			 }
		}
    }
}
