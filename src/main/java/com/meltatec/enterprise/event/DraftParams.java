package com.meltatec.enterprise.event;

import java.util.HashMap;

/**
 * 奖扣草稿的提交参数 (参数名 -> 值)
 */
public class DraftParams extends HashMap<String, Object> {
}
