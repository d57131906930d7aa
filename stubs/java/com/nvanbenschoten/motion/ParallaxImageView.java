/*
 * Stand-in for Motion (com.nvanbenschoten.motion), which is not served for this build. An
 * ImageView whose picture, drawn 20% larger than the view, shifts with the device's tilt:
 * registerSensorManager() listens to the rotation-vector sensor (nothing happens where the device
 * has none), the first reading is the rest position, and the tilt away from it times the tilt
 * sensitivity (clamped to [-1, 1]) moves the picture by up to its extra margin. The listener is
 * removed when the view leaves the window.
 */
package com.nvanbenschoten.motion;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ParallaxImageView extends ImageView implements SensorEventListener {

    private static final float PARALLAX_INTENSITY = 1.2f;

    private SensorManager sensorManager;
    private float tiltSensitivity = 1.0f;
    private float[] restOrientation;
    private float xTilt;
    private float yTilt;

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void registerSensorManager() {
        if (sensorManager != null) return;
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) return;
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) return;
        restOrientation = null;
        if (manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)) {
            sensorManager = manager;
        }
    }

    /** How strongly tilt moves the picture; must be positive. */
    public void setTiltSensitivity(float sensitivity) {
        if (sensitivity <= 0) {
            throw new IllegalArgumentException("Tilt sensitivity must be positive");
        }
        tiltSensitivity = sensitivity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        if (restOrientation == null) {
            restOrientation = orientation;
            return;
        }
        float pitch = orientation[1] - restOrientation[1];
        float roll = orientation[2] - restOrientation[2];
        xTilt = clamp(roll / (float) Math.PI * tiltSensitivity);
        yTilt = clamp(pitch / (float) Math.PI * tiltSensitivity);
        invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        float width = getWidth();
        float height = getHeight();
        int saved = canvas.save();
        float margin = (PARALLAX_INTENSITY - 1f) / 2f;
        canvas.translate(xTilt * margin * width, yTilt * margin * height);
        canvas.scale(PARALLAX_INTENSITY, PARALLAX_INTENSITY, width / 2f, height / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    /**
     * The library also has a public unregisterSensorManager() and setParallaxIntensity(); here the
     * listener goes only on detach and the scale stays 1.2.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        super.onDetachedFromWindow();
    }
}
