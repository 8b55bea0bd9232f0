// Stand-in for the speed gauge library's view (not served by any registry here): a View that
// draws the speed it is given as an arc and a number, with only the members the app calls.
package in.unicodelabs.kdgaugeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class KdGaugeView extends View {
    /** The speed at which the arc is full. */
    public static final float MAX_SPEED = 300;

    public float speed;
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KdGaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(16);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight() * 2f) - 16;
        RectF oval = new RectF((getWidth() - size) / 2, 8, (getWidth() + size) / 2, 8 + size);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 180, 180, false, arcPaint);
        arcPaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
        canvas.drawArc(oval, 180, 180 * Math.max(0, Math.min(speed, MAX_SPEED)) / MAX_SPEED, false, arcPaint);
        canvas.drawText(Math.round(speed) + " Mbps", getWidth() / 2f, getHeight() - 8, textPaint);
    }
}
