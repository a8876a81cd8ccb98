package com.meltatec.framework.models

/**
 * @Description å‘˜å·¥ç§¯åˆ†è¯¦æƒ…
 */
data class MonthIntegralInfo(
    //å‘˜å·¥ID
    var employeeId:String = "",
    //å‘˜å·¥ç¼–å·
    var empNum:String = "",
    //å‘˜å·¥å§“å
    var name:String = "",
    //æœˆä»½
    var	month:Int = 0,
    //å¹´ä»½
    var	year:Int = 0,
    //ä»»åŠ¡å®Œæˆç‡
    var	opTask:Double = 0.0,
    //æœˆæ€»ç§¯åˆ†/Bç»©æ•ˆæ€»åˆ†
    var	totalBscore:Double = 0.0,
    //æ•°é‡
    var	num:Int = 0,
    //Aå·¥èµ„æœ¬æœˆæ€»åˆ†
    var	ascoreMonth:Double = 0.0,
    //Aæœˆå¥–åŠ±æ€»åˆ†
    var	aReward:Double = 0.0,
    //Aæœˆæ‰£åˆ†æ€»åˆ†
    var	aDeduct:Double = 0.0,
    //Bç»©æ•ˆæœ¬æœˆæ€»åˆ†
    var	bscoreMonth:Double = 0.0,
    //Bç»©æ•ˆå¥–åŠ±æ€»åˆ†
    var	bReward:Double = 0.0,
    //Bç»©æ•ˆæ‰£åˆ†æ€»åˆ†
    var	bDeduct:Double = 0.0,
    //ç»©æ•ˆç™¾åˆ†æ¯”
    var	opMonth:Double = 0.0,
    //å®æ—¶ç»©æ•ˆï¼Œä¸åŒ…æ‹¬åˆ·å¡æ•°æ®
    var	opReal:Double = 0.0,
    //è™šæ‹Ÿç»©æ•ˆ
    var	opVirtual:Double = 0.0,
    //ç²¾ç®—ç»©æ•ˆ
    var	opGen:Double = 0.0,
    //æœˆæ€»ç»©æ•ˆå°†åˆ†å€¼
    var	opToBscore:Double = 0.0,
    //å®æ—¶ç»©æ•ˆåˆ†å€¼
    var	opRealToBscore:Double = 0.0,
    //è™šæ‹Ÿç»©æ•ˆåˆ†å€¼
    var	opVirtualToBscore:Double = 0.0,
    //ç²¾ç®—ç»©æ•ˆåˆ†å€¼
    var	opGenToBscore:Double = 0.0,
    //åŠ ç­åˆ†å€¼
    var	overtimeToBscore:Double = 0.0,
    //è¥é”€åŠ åˆ†æŠ˜ç®—åˆ†å€¼
    var	marketingToBscore:Double = 0.0,
    //ä»»åŠ¡åˆ†å€¼
    var	taskBscore:Double = 0.0,
    //ä»»åŠ¡å¥–åŠ±æœªï¼ˆæ‰€æœ‰ï¼‰å®Œæˆæ‰£åˆ†åˆ†å€¼
    var	taskRewardUnfinishedBscore:Double = 0.0,
    //ä»»åŠ¡æ‰£åˆ†æœªå®Œæˆæ‰£åˆ†ï¼ˆæ‰€æœ‰ï¼‰æ‰£åˆ†åˆ†å€¼
    var	taskDeductUnfinishedBscore:Double = 0.0,
    //ä»»åŠ¡æœªå®ŒæˆæŒ‰äººåˆ†å€¼
    var	taskPersontimeUnfinishedBscore:Double = 0.0,
    //ä»»åŠ¡æœªå®Œæˆç—‡çŠ¶æŒ‰æ¯”ä¾‹æ‰£åˆ†
    var	taskRatioUnfinishedBscore:Double = 0.0,
    //åˆ›æ”¶å¥–åŠ±åˆ†å€¼
    var	createAwardBscore:Double = 0.0,
    //è€ƒå‹¤å¥–åŠ±åˆ†å€¼
    var	attnAwardBscore:Double = 0.0,
    //ç­¾åˆ°å¥–åŠ±åˆ†å€¼
    var	signinAwardBscore:Double = 0.0,
    //åº•è–ªåˆ†å€¼
    var	baseBscore:Double = 0.0,
    //å·¥é¾„åˆ†å€¼
    var	workingAgeBscore:Double = 0.0,
    //å›ºå®šåˆ†å€¼
    var	fixedBscore:Double = 0.0,
    //æ’åå¥–åŠ±åˆ†å€¼
    var	rankAwardBscore:Double = 0.0,
    //è€ƒå‹¤åˆ†å€¼
    var	attendanceBscore:Double = 0.0,
    //ä½å®…æ‰£å‡åˆ†å€¼
    var	almsCutBscore:Double = 0.0,
    //ä½å®…è¡¥è´´åˆ†å€¼
    var	almsAwardBscore:Double = 0.0,
    //ç»©æ•ˆæ‰£å‡åˆ†å€¼
    var	opTaskCutBscore:Double = 0.0,
    //éƒ¨é—¨
    var	department:String = "",
    //æ‰“å¡å¼‚å¸¸æ¬¡æ•°
    var	noCheckNum:Int = 0,
    //æ‰“å¡æ­£å¸¸æ¬¡æ•°
    var	checkNum:Int = 0,
    //ç»©æ•ˆå°æ—¶ï¼ˆé¤æ¬¡ï¼‰
    var	opHour:Int = 0,
    //æ€»å®ç‚¹
    var	totalOpReal:Double = 0.0,
    //æ€»è™šæ‹Ÿç‚¹
    var	totalOpVirtual:Double = 0.0,
    //æ€»ç»©æ•ˆç‚¹
    var	totalOpGen:Double = 0.0,
    //åŒ»ç”Ÿæ€»ç»©æ•ˆç‚¹
    var	totalOpMonth:Double = 0.0,
    //æŸ¥è¯¢çš„æœˆä»½ğŸ”çš„æ—¶é—´
    var searchMonth:String = ""
)
