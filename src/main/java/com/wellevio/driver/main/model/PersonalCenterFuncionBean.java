/*
 * Describes one personal-center entry by type, drawable resource and name, plus a count that
 * starts at 0 unless setNum is called.
 */
package com.wellevio.driver.main.model;

public class PersonalCenterFuncionBean {
    public int type;
    public int drawableRes;
    public String name;
    public int num;

    public PersonalCenterFuncionBean(int type, int drawableRes, String name) {
        this.type = type;
        this.drawableRes = drawableRes;
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns this so a count can be chained onto construction, for example new
     * PersonalCenterFuncionBean(t, r, n).setNum(3).
     */
    public PersonalCenterFuncionBean setNum(int num) {
        this.num = num;
        return this;
    }
}
