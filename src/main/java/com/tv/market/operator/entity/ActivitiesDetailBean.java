/*
 * Carries the picture addresses and texts that an activity detail page draws, as plain fields with
 * getters and setters. It holds no logic, so each value stays as set until replaced, and any field
 * never set reads as null, or 0 for backgroundPicNum.
 */
package com.tv.market.operator.entity;

/**
 * An activity's detail screen: its background, gift and button pictures (focused/unfocused), rule
 * text and the tip shown when no draws are left.
 */
public class ActivitiesDetailBean {
    /**
     * backgroundPicStr is a single address; backgroundPicNum is a separate int that nothing here
     * ties to it.
     */
    private String backgroundPicStr;
    /**
     * An int, so it reads 0 until set; no range is checked.
     */
    private int backgroundPicNum;
    /**
     * The interaction button has three pictures: Select, Unselect and AfterSelect, each stored
     * independently and possibly null.
     */
    private String interactionButtonSelectPicStr;
    private String interactionButtonUnselectPicStr;
    private String interactionButtonAfterSelectPicStr;
    /**
     * overrunTimesTips is text, not a picture, unlike most fields here.
     */
    private String overrunTimesTips;
    /**
     * The my-prize fields repeat the background, selected and unselected trio, each its own
     * string.
     */
    private String myPrizeBackgroundPicStr;
    private String myPrizeSelectPicStr;
    private String myPrizeUnSelectPicStr;
    /**
     * The activity-rule fields repeat the same trio of pictures as the my-prize fields.
     */
    private String activityRuleBackgroundPicStr;
    private String activityRuleSelectPicStr;
    private String activityRuleUnSelectPicStr;
    /**
     * activityRuleContent is the rule's text, stored as given, next to the rule pictures above.
     */
    private String activityRuleContent;

    public String getBackgroundPicStr() {
        return backgroundPicStr;
    }

    public void setBackgroundPicStr(String backgroundPicStr) {
        this.backgroundPicStr = backgroundPicStr;
    }

    public int getBackgroundPicNum() {
        return backgroundPicNum;
    }

    public void setBackgroundPicNum(int backgroundPicNum) {
        this.backgroundPicNum = backgroundPicNum;
    }

    public String getInteractionButtonSelectPicStr() {
        return interactionButtonSelectPicStr;
    }

    public void setInteractionButtonSelectPicStr(String interactionButtonSelectPicStr) {
        this.interactionButtonSelectPicStr = interactionButtonSelectPicStr;
    }

    public String getInteractionButtonUnselectPicStr() {
        return interactionButtonUnselectPicStr;
    }

    public void setInteractionButtonUnselectPicStr(String interactionButtonUnselectPicStr) {
        this.interactionButtonUnselectPicStr = interactionButtonUnselectPicStr;
    }

    public String getInteractionButtonAfterSelectPicStr() {
        return interactionButtonAfterSelectPicStr;
    }

    public void setInteractionButtonAfterSelectPicStr(String interactionButtonAfterSelectPicStr) {
        this.interactionButtonAfterSelectPicStr = interactionButtonAfterSelectPicStr;
    }

    public String getOverrunTimesTips() {
        return overrunTimesTips;
    }

    public void setOverrunTimesTips(String overrunTimesTips) {
        this.overrunTimesTips = overrunTimesTips;
    }

    public String getMyPrizeBackgroundPicStr() {
        return myPrizeBackgroundPicStr;
    }

    public void setMyPrizeBackgroundPicStr(String myPrizeBackgroundPicStr) {
        this.myPrizeBackgroundPicStr = myPrizeBackgroundPicStr;
    }

    public String getMyPrizeSelectPicStr() {
        return myPrizeSelectPicStr;
    }

    public void setMyPrizeSelectPicStr(String myPrizeSelectPicStr) {
        this.myPrizeSelectPicStr = myPrizeSelectPicStr;
    }

    public String getMyPrizeUnSelectPicStr() {
        return myPrizeUnSelectPicStr;
    }

    public void setMyPrizeUnSelectPicStr(String myPrizeUnSelectPicStr) {
        this.myPrizeUnSelectPicStr = myPrizeUnSelectPicStr;
    }

    public String getActivityRuleBackgroundPicStr() {
        return activityRuleBackgroundPicStr;
    }

    public void setActivityRuleBackgroundPicStr(String activityRuleBackgroundPicStr) {
        this.activityRuleBackgroundPicStr = activityRuleBackgroundPicStr;
    }

    public String getActivityRuleSelectPicStr() {
        return activityRuleSelectPicStr;
    }

    public void setActivityRuleSelectPicStr(String activityRuleSelectPicStr) {
        this.activityRuleSelectPicStr = activityRuleSelectPicStr;
    }

    public String getActivityRuleUnSelectPicStr() {
        return activityRuleUnSelectPicStr;
    }

    public void setActivityRuleUnSelectPicStr(String activityRuleUnSelectPicStr) {
        this.activityRuleUnSelectPicStr = activityRuleUnSelectPicStr;
    }

    public String getActivityRuleContent() {
        return activityRuleContent;
    }

    public void setActivityRuleContent(String activityRuleContent) {
        this.activityRuleContent = activityRuleContent;
    }
}
