/*
 * Collects request parameters as an ordered list of name-value string pairs. Duplicate names are
 * kept, so adding one name twice yields two entries. getParams returns the live list, not a copy.
 */
package unnamed;

import java.util.ArrayList;

public class RequestParams {
    /**.
     * name-value列表.
     */
    private ArrayList<NameValue> params = new ArrayList<NameValue>();

    /**
     * @param sName
     *            name
     * @param nValue
     *            value
     *            加入一个name value
     */
    public void addParam(String sName, int nValue) {
        // Stores the integer as decimal text, so 42 becomes "42".
        params.add(new NameValue(sName, "" + nValue));
    }

    /**
     * @param sName
     *            name
     * @param sValue
     *            value
     *            加入一个name value
     */
    public void addParam(String sName, String sValue) {
        // A null value becomes an empty string, so no stored value is null; a null name is kept as
        // given.
        if (sValue == null) {
            sValue = "";
        }
        params.add(new NameValue(sName, sValue));
    }

    public ArrayList<NameValue> getParams() {
        return params;
    }

    // 内部类
    public class NameValue {
        /**
         * NameValue is an inner class, so creating one outside needs an enclosing RequestParams
         * instance.
         */
        public NameValue(String sName, String sValue) {
            name = sName;
            value = sValue;
        }

        public String name;
        public String value;
    }

}
