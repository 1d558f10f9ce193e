package com.galraro.xinke.newactivity.util;

import com.galraro.xinke.newactivity.bean.StoreEntity;
import com.galraro.xinke.util.UtilBox;

public class Sign {

    /** MD5 over the entity's timestamp, request id and data, in that order. */
    public static String getSign(StoreEntity entity) {
        // Plain concatenation with no separator; a null field adds the text "null".
        return UtilBox.MD5(entity.getTimestamp() + entity.getReq_id() + entity.getData(), "UTF-8");
    }
}
