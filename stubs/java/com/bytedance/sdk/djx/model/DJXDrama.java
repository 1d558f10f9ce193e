// Stands in for com.bytedance.sdk.djx.model.DJXDrama of the Pangle short-drama SDK (DJX): one
// drama of the catalogue. status 0 = finished (已完结), anything else = still airing (连载中), as the
// app reads it; episodes 1..freeSet are free; index is the episode to open or being played (1-based).
package com.bytedance.sdk.djx.model;

import java.util.ArrayList;
import java.util.List;

public class DJXDrama {
    public long id;
    public String title;
    public String desc;
    public int total;
    public int status;
    public String coverImage;
    /** The first of categories. */
    public String type;
    public List<String> categories = new ArrayList<>();
    public int freeSet;
    public int index;

    @Override
    public String toString() {
        return "DJXDrama{id=" + id + ", title=" + title + ", total=" + total + ", status=" + status
                + ", freeSet=" + freeSet + ", index=" + index + "}";
    }
}
