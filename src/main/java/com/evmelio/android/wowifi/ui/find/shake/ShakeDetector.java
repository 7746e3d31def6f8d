/*
 * Watches the accelerometer and reports a shake to one listener. Readings that arrive less than 70
 * ms after the last accepted reading are dropped. For an accepted reading, the change from the
 * previous one is scaled into a speed and compared with 3000. The constructor registers with the
 * sensor service, and the activity and the shake listener call unregister and register as the
 * screen's state changes.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements  SensorEventListener{

    private SensorManager sensorManager;

    /**
     * Compared with the scaled speed in onSensorChanged; a lower value makes shakes easier to
     * trigger.
     */
    private final static int SHAKE_THRESHOLD = 3000; 
    
    private Context context;
    
    private static final int MIN_INTERVAL = 70; 
    
    private long lastTime; 
    
    private float lastX,lastY,lastZ;
    
    /**
     * Stays null on a device with no accelerometer, and then nothing is registered and no shake is
     * ever reported.
     */
    private Sensor accelerometerSensor; //加速度传感器
    
    private OnShakeListener listener;

    public ShakeDetector(Context context) {

    	this.context=context;
		// Registering here means readings can arrive before setOnShakeListener is called.
		register();
    	
	}
    
    //注册事件
	public void register() {
		
		//获取传感器管理器的实例
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		
		//加速度传感器
		if (sensorManager != null) {
			accelerometerSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		// 注册
		if (accelerometerSensor != null) {
			// SENSOR_DELAY_GAME delivers readings often; the 70 ms gate in onSensorChanged thins
			// them out.
			sensorManager.registerListener(this, accelerometerSensor,
					SensorManager.SENSOR_DELAY_GAME);
		}

	}
	
	
	//取消事件
	public void unregister() {
		
        // Removes this listener from every sensor it was registered with.
        sensorManager.unregisterListener(this);
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
        // On the first event lastTime is 0, so diffTime is the whole epoch time and the speed
        // comes out near zero; the first reading only seeds the last values.
        long diffTime = (currentTime - lastTime);
        
        //最小时间  
        if (diffTime < MIN_INTERVAL) {  
            return;  
        }
        
        // lastTime moves forward only for accepted readings, so each interval is measured from the
        // last accepted reading, not from the last one received.
        lastTime = currentTime;

        
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        
        float deltaX = x-lastX;
        float deltaY = y-lastY;
        float deltaZ = z-lastZ;
        
        lastX = x;
        lastY = y;
        lastZ = z;
        
        //向量的模
        double speed = Math.sqrt(deltaX*deltaX+deltaY*deltaY+deltaZ*deltaZ)/diffTime*10000;
        
		// Example: a change of (30, 0, 0) over 100 ms gives 30 / 100 * 10000 = 3000, which meets
		// the threshold and counts as a shake.
		if (speed >= SHAKE_THRESHOLD) {
			listener.onShake();
			
		}
        


	}

	/**
	 * Accuracy changes do not affect detection.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	public void setOnShakeListener(OnShakeListener listener) {

		this.listener = listener;
		
	}
	
	
	public interface OnShakeListener{
		void onShake();
	}

}
