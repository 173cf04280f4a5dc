package com.ixdaza.edgelightwallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The edge-light live wallpaper. Its engine redraws the light while visible, so that its colours
 * travel round the screen's edge.
 */
public class Rabada_BorderlightWallpaperService extends WallpaperService
{
    @Override
    public Engine onCreateEngine()
    {
        return new BorderlightEngine();
    }

    /**
     * Returns the device to its default wallpaper. Uses only the given Context, so it also works
     * on an instance that the system did not start.
     */
    public void removeWallPaper(Context context)
    {
        try {
            WallpaperManager.getInstance(context).clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    class BorderlightEngine extends Engine
    {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawRunner = new Runnable()
        {
            @Override
            public void run()
            {
                drawFrame();
            }
        };
        private boolean visible;
        private float phase;

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            this.visible = visible;
            handler.removeCallbacks(drawRunner);
            if (visible) {
                drawFrame();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder)
        {
            onVisibilityChanged(false);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy()
        {
            onVisibilityChanged(false);
            super.onDestroy();
        }

        private void drawFrame()
        {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                phase = Rabada_EdgeLightView.drawEdge(Rabada_BorderlightWallpaperService.this, canvas, phase);
                holder.unlockCanvasAndPost(canvas);
            }
            if (visible) {
                handler.postDelayed(drawRunner, 40);
            }
        }
    }
}
