// Stands in for com.bytedance.sdk.dp.IDPWidgetFactory of Pangle's content SDK (DP). Called members only.
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);
}
