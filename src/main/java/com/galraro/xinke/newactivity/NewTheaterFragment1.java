package com.galraro.xinke.newactivity;

/**
 * 剧场标签（CsjDramaFragment）：分类标签、分类短剧和搜索，就是 TheaterFragment 这一页。
 */
public class NewTheaterFragment1 extends TheaterFragment {
}
