package com.galraro.xinke.util;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Paints the text it covers with a shader, e.g. a LinearGradient for gradient-coloured text.
 */
public class ShaderSpan extends CharacterStyle implements UpdateAppearance {
    private final Shader shader;

    public ShaderSpan(Shader shader) {
        this.shader = shader;
    }

    public Shader getShader() {
        return shader;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // With a shader set, the paint's colour is ignored for the covered text except for its
        // alpha.
        paint.setShader(shader);
    }
}
