/*
 * Function object whose invoke builds a new DramaDetailListener tied to this wrapper's activity.
 */
package com.galraro.xinke.drama

class DramaDetailListenerLambda(val activity: DramaDetailActivity) :()-> DramaDetailListener {
    override fun invoke(): DramaDetailListener {
        return  DramaDetailListener(this)
    }
}
