/*
 * Holds a set of integer values, including service, insurance, reparation, credit, subsidy,
 * exceedMoney and isBlock, plus three record and three recordCar slots. It has only plain
 * accessors; ints read 0 and Object slots read null until set, and it does not implement
 * Serializable.
 */
package bean;

/**
 * Within package bean this class shadows java.lang.System, so code in that package that writes
 * System.out or System.currentTimeMillis resolves to this class and fails to compile. Such code
 * must name java.lang.System in full.
 */
public class System {
    private int code;
    /**
     * These amounts are ints, unlike the double amounts in CoatEstimate and DetaliOrder, so they
     * cannot hold a fractional value.
     */
    private int service;
    private int insurance;
    private int reparation;
    private int credit;
    private int subsidy;
    private int exceedMoney;
    private int isBlock;
    /**
     * record1 and recordCar1 are ints, while the 2 and 3 slots are Object, so those slots return
     * whatever type was set and callers must cast.
     */
    private int record1;
    private Object record2;
    private Object record3;

    private int recordCar1;
    private Object recordCar2;
    private Object recordCar3;

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    public int getReparation() {
        return reparation;
    }

    public void setReparation(int reparation) {
        this.reparation = reparation;
    }

    public int getRecordCar1() {
        return recordCar1;
    }

    public void setRecordCar1(int recordCar1) {
        this.recordCar1 = recordCar1;
    }

    public Object getRecordCar2() {
        return recordCar2;
    }

    public void setRecordCar2(Object recordCar2) {
        this.recordCar2 = recordCar2;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(int subsidy) {
        this.subsidy = subsidy;
    }

    public int getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    public int getExceedMoney() {
        return exceedMoney;
    }

    public void setExceedMoney(int exceedMoney) {
        this.exceedMoney = exceedMoney;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public Object getRecord3() {
        return record3;
    }

    public void setRecord3(Object record3) {
        this.record3 = record3;
    }

    public int getRecord1() {
        return record1;
    }

    public void setRecord1(int record1) {
        this.record1 = record1;
    }

    public Object getRecord2() {
        return record2;
    }

    public void setRecord2(Object record2) {
        this.record2 = record2;
    }

    public Object getRecordCar3() {
        return recordCar3;
    }

    public void setRecordCar3(Object recordCar3) {
        this.recordCar3 = recordCar3;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }
}
