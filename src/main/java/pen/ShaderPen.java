package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.lfj.draw.DrawView;

/**
 * Mosaic brush: strokes are filled from a bitmap instead of a colour. Types 0 (pixel blocks) and 1
 * (blurred blocks) take a small copy of the photo itself, which is stretched over the whole layer
 * so every block sits on the part of the photo it came from; type 0 keeps the blocks hard-edged.
 * Type 2 repeats a pattern image across the layer, each tile a sixth of the layer's shorter side.
 */
public class ShaderPen extends DrawView.Pen {
    public static final int TYPE_MOSAIC = 0;
    public static final int TYPE_BLUR = 1;
    public static final int TYPE_PATTERN = 2;

    private final Matrix shaderMatrix = new Matrix();
    private Bitmap shaderBitmap;
    private int shaderType = TYPE_MOSAIC;

    public ShaderPen(Context context) {
    }

    public void setShaderBitmap(Bitmap shaderBitmap) {
        this.shaderBitmap = shaderBitmap;
    }

    public void setShaderType(int shaderType) {
        this.shaderType = shaderType;
    }

    public void setMode(int mode) {
        setShaderType(mode);
    }

    @Override
    protected void setupPaint(Paint paint, int layerWidth, int layerHeight) {
        if (shaderBitmap == null || shaderBitmap.getWidth() == 0 || shaderBitmap.getHeight() == 0) {
            super.setupPaint(paint, layerWidth, layerHeight);
            return;
        }
        paint.setColor(0xFF000000);
        shaderMatrix.reset();
        BitmapShader shader;
        if (shaderType == TYPE_PATTERN) {
            float tile = Math.min(layerWidth, layerHeight) / 6f;
            float scale = tile / shaderBitmap.getWidth();
            shaderMatrix.setScale(scale, scale);
            shader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        } else {
            shaderMatrix.setScale(layerWidth / (float) shaderBitmap.getWidth(), layerHeight / (float) shaderBitmap.getHeight());
            shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setFilterBitmap(shaderType != TYPE_MOSAIC);
        }
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
    }
}
