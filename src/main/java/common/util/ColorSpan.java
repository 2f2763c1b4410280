/*
 * Colors a text range and can underline it by overriding the span's draw state; clicks do nothing.
 */
package common.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 描述: TextView局部字符修改颜色使用
 */
public class ColorSpan extends ClickableSpan {
    int color;
    /**
     * Stays false when the one-argument constructor is used, so that span draws no underline.
     */
    boolean underline;
    public ColorSpan(int color) {
        this.color = color;
    }

    /**
     * @param color     颜色
     * @param underline 是否有下划线，true为有，false为没有
     */
    public ColorSpan(int color, boolean underline) {
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {

    }

    //重写需要执行的属性
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        //是否有下划线
        ds.setUnderlineText(underline);
    }
}
