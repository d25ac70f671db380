/*
 * Turns rotation-vector sensor readings into roll and pitch values and passes them to native code.
 * onResume registers the listener at game rate and onPause removes it, so readings arrive only
 * between those calls. Each reading is converted to orientation angles, swapped for landscape, and
 * scaled so a quarter-turn maps to 1.
 */
package Ixvalia;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class IxvaliaMotion implements SensorEventListener {
	
	private static Context 	 mContext;
	private final SensorManager 	mSensorManager;
	private final Sensor 			mRotationSensor;
	private float[] orientationVals = new float[4];
	/**
	 * Sixteen slots make getRotationMatrixFromVector fill a 4x4 matrix, which getOrientation also
	 * accepts.
	 */
	private float[] mRotationMatrix = new float[16];
	  
	private float LastX = 10000F, LastY = 10000F;
	
	public IxvaliaMotion(Context context) {
		mContext = context;
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		this.mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
	}
	  
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
		 	SensorManager.getRotationMatrixFromVector (mRotationMatrix, event.values);
			// getOrientation fills azimuth, pitch and roll into slots 0 to 2; slot 3 stays unused.
			SensorManager.getOrientation(mRotationMatrix, orientationVals);
			float roll  = orientationVals[2];
			float pitch = -orientationVals[1]; //pitch
			switch (mContext.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_UNDEFINED:
					MandLog.dbgmsg("Rot 0");
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					// Landscape swaps the axes: roll takes the pitch value and pitch takes the
					// negated roll, e.g. roll 0.3 and pitch 0.1 become roll 0.1 and pitch -0.3.
					float pitchtmp = -roll;
					roll = pitch;
					pitch=pitchtmp;
					break;
				case Configuration.ORIENTATION_SQUARE:
					MandLog.dbgmsg("Rot 270");
					break;
				default:
					break;
			}
			// Scale the angles (radians) by pi/2
			roll = roll / 1.5708F;
			// e.g. 0.7854 radians, an eighth of a turn, becomes 0.5.
			pitch = pitch / 1.5708F;
			SensorChanged(roll,pitch);
		}
	}
	
	protected void onResume() {
		MandLog.dbgmsg("IxvaliaMotion : onResume()");
		mSensorManager.registerListener(this, mRotationSensor, SensorManager.SENSOR_DELAY_GAME);
	}
	  
	protected void onPause() {
		MandLog.dbgmsg("IxvaliaMotion : onPause()");
		mSensorManager.unregisterListener(this);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Only logs the reported accuracy; readings are handled the same way at every level.
		switch(accuracy)
	    {
	        case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
	            MandLog.dbgmsg("IxvaliaMotion : onAccuracyChanged() - SENSOR_STATUS_ACCURACY_LOW");
	            break;
	        case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
	            MandLog.dbgmsg("IxvaliaMotion : onAccuracyChanged() - SENSOR_STATUS_ACCURACY_MEDIUM");
	            break;
	        case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
	            MandLog.dbgmsg("IxvaliaMotion : onAccuracyChanged() - ACCURACY_HIGH");
	            break;
	        default:
	            MandLog.dbgmsg("IxvaliaMotion : onAccuracyChanged() - UNKNOWN");
	            break;
	    }
	}
	
	private static native void SensorChanged(float X, float Y);
}
