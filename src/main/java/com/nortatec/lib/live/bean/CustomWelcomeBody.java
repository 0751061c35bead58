/*
 * Serializable holder for an operator, identified by ID and nickname, a list of targets with a
 * parallel list of their nicknames, and a type string. It is plain fields with getters and setters
 * and no logic.
 */
package com.nortatec.lib.live.bean;

import com.nortatec.lib.live.base.BaseBean;

import java.util.ArrayList;

public class CustomWelcomeBody extends BaseBean {
    public String operator = null;
    public String operatorNick = null;
    /**
     * Parallel to targetNicks by index; nothing here keeps the two lists the same length.
     */
    public ArrayList<String> targets = null;
    public ArrayList<String> targetNicks = null;
    /**
     * Stored as free text; this class does not check the value.
     */
    public String type = null;

    public String getOperator() {
        return operator;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public ArrayList<String> getTargetNicks() {
        return targetNicks;
    }

    public ArrayList<String> getTargets() {
        return targets;
    }

    public String getType() {
        return type;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperatorNick(String operatorNick) {
        this.operatorNick = operatorNick;
    }

    public void setTargetNicks(ArrayList<String> targetNicks) {
        this.targetNicks = targetNicks;
    }

    public void setTargets(ArrayList<String> targets) {
        this.targets = targets;
    }

    public void setType(String type) {
        this.type = type;
    }
}
