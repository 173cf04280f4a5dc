package com.ixdaza.edgelightwallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.View;

/**
 * The edge light: a coloured stroke along the screen's rounded edge whose colours travel round it
 * as the phase (in degrees) grows, with a notch cut at the top centre when the notch flag is on.
 * The wallpaper engine draws it through drawEdge; as a view it shows and animates it itself.
 */
public class Rabada_EdgeLightView extends View
{
    private static final int[] COLORS = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };
    private float phase;

    public Rabada_EdgeLightView(Context context)
    {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        phase = drawEdge(getContext(), canvas, phase);
        postInvalidateDelayed(40);
    }

    /**
     * Draws one frame and returns the phase of the next.
     */
    public static float drawEdge(Context context, Canvas canvas, float phase)
    {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Paint light = new Paint(Paint.ANTI_ALIAS_FLAG);
        light.setStyle(Paint.Style.STROKE);
        light.setStrokeWidth(width / 40f);
        SweepGradient gradient = new SweepGradient(width / 2f, height / 2f, COLORS, null);
        Matrix rotation = new Matrix();
        rotation.setRotate(phase, width / 2f, height / 2f);
        gradient.setLocalMatrix(rotation);
        light.setShader(gradient);
        canvas.drawColor(Color.BLACK);
        float inset = light.getStrokeWidth() / 2;
        float radius = width / 12f;
        canvas.drawRoundRect(new RectF(inset, inset, width - inset, height - inset), radius, radius, light);
        String packageName = context.getPackageName();
        if (context.getSharedPreferences(packageName, Context.MODE_PRIVATE).getBoolean(packageName + ".enablenotch", false)) {
            // Its top corners lie above the screen, so only the rounded bottom shows. The black
            // fill cuts the edge line, then the notch's own outline is lit.
            RectF notch = new RectF(width / 3f, -radius, width * 2 / 3f, height / 24f);
            Paint cut = new Paint(Paint.ANTI_ALIAS_FLAG);
            cut.setColor(Color.BLACK);
            canvas.drawRoundRect(notch, radius, radius, cut);
            canvas.drawRoundRect(notch, radius, radius, light);
        }
        return (phase + 4) % 360;
    }
}
