package com.dralerio.themecollections.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import u2bc.u2bc.u2bb.u1427.u2ca.u2d1.u2bd;
import u2bc.u2bc.u2bb.u1427.u2ce.u2bf.u2be;

public class RoundedBitmapTransformation extends u2be {
    private static float radius = 0f;

    public RoundedBitmapTransformation(Context context, int dp) {
        super(context);
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap ʻ(u2bd pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    @Override
    public String ʻ() {
        return RoundedBitmapTransformation.class.getName() + Math.round(radius);
    }

    private static Bitmap roundCorners(u2bd pool, Bitmap source) {

        if (source == null) return null;

        Bitmap result = pool.ʻ(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }
}
