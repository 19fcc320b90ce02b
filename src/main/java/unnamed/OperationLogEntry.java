/*
 * Log record for one operation, holding its code, result, start time, end time and a package name.
 * addCommonParams first adds the base class's common params, then writes these values as the
 * opcode, starttime, endtime and result params. getRecordType reports the type oplog.
 */
package unnamed;

import android.content.Context;

public class OperationLogEntry extends BaseLogRecord {

    protected String opCode;
    private long startTime;
    protected long endTime;
    protected String result;
    /**
     * Filled from the base class's getAppPackage during construction; the override below returns
     * this field afterwards.
     */
    private String pkgName = super.getAppPackage();


    public OperationLogEntry(Context context) {
        super(context);
    }

    public String getOpCode() {
        return this.opCode;
    }

    public void setOpCode(String operationCode) {
        this.opCode = operationCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Zero or a negative start means unknown and is replaced by the current time.
     */
    public void setStartTime(long startTime) {
        if (startTime > 0) {
            this.startTime = startTime;
        } else {
            this.startTime = System.currentTimeMillis();
        }
    }

    /**
     * Unlike setStartTime, 0 is kept as given; only negative values become the current time.
     */
    public void setEndTime(long endTime) {
        if (endTime >= 0) {
            this.endTime = endTime;
        } else {
            this.endTime = System.currentTimeMillis();
        }
    }

    /**
     * Also writes the new name as the usedapp param, read back through the overridden
     * getAppPackage.
     */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
        this.putParam("usedapp", this.getAppPackage());
    }

    @Override
    public String getAppPackage() {
        return pkgName;
    }

    @Override
    public void addCommonParams() {
        super.addCommonParams();
        putParam("opcode", getOpCode());
        putParam("starttime", formatTime(this.startTime));
        putParam("endtime", formatTime(this.endTime));
        putParam("result", getResult());
    }

    @Override
    protected String getRecordType() {
        return "oplog";
    }
}
