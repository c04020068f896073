/*
 * Holds the figures of a flash report as a count and an amount for each category, plus derived net
 * figures and a total. Its getters and setters store values without checks.
 */
package caltevik.drivecx.com.Report.Entities;

public class FlashReportEntity {
    /**
     * Counts are primitive ints, so they can never be null. Amounts are boxed Float, so they can
     * be null if a setter is given null.
     */
    private int salesCount;
    private Float salesTotal;
    private int refundsCount;
    private Float refundsTotal;
    private int taxesCount;
    private Float taxesTotal;
    private int tipsCount;
    private Float tipsTotal;
    /**
     * netCount, netValue and total are derived rather than accumulated.
     * FlashReportController.calculateTotals sets them from the sales, refunds, taxes and tips
     * pairs, and they stay at zero or at their last computed value until it runs again.
     */
    private int netCount;
    private Float netValue;
    private Float total;
    /**
     * Cash, debit, credit and another each get their own count and amount pair. These pairs are
     * counted separately and are not part of netValue or total.
     */
    private int cashCount;
    private Float cashAmount;
    private int debitCount;
    private Float debitAmount;
    private int creditCount;
    private Float creditAmount;
    private int anotherCount;
    private Float anotherAmount;

    /**
     * Every Float starts at 0.0f because a boxed field would otherwise default to null, and the
     * controller's first add on that field would fail when unboxing it.
     */
    public FlashReportEntity() {
        this.salesCount = 0;
        this.salesTotal = 0.0f;
        this.refundsCount = 0;
        this.refundsTotal = 0.0f;
        this.taxesCount = 0;
        this.taxesTotal = 0.0f;
        this.tipsCount = 0;
        this.tipsTotal = 0.0f;
        this.netCount = 0;
        this.netValue = 0.0f;
        this.total = 0.0f;
        this.cashCount = 0;
        this.cashAmount = 0.0f;
        this.debitCount = 0;
        this.debitAmount = 0.0f;
        this.creditCount = 0;
        this.creditAmount = 0.0f;
        this.anotherCount = 0;
        this.anotherAmount = 0.0f;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    /**
     * Sums are single-precision, so repeated additions carry rounding: adding 0.10f ten times does
     * not give exactly 1.0f.
     */
    public Float getSalesTotal() {
        return salesTotal;
    }

    /**
     * A null is stored as given, and the next addSale would then throw NullPointerException when
     * it unboxes this sum. The same holds for every Float setter.
     */
    public void setSalesTotal(Float salesTotal) {
        this.salesTotal = salesTotal;
    }

    public int getRefundsCount() {
        return refundsCount;
    }

    public void setRefundsCount(int refundsCount) {
        this.refundsCount = refundsCount;
    }

    public Float getRefundsTotal() {
        return refundsTotal;
    }

    public void setRefundsTotal(Float refundsTotal) {
        this.refundsTotal = refundsTotal;
    }

    public int getTaxesCount() {
        return taxesCount;
    }

    public void setTaxesCount(int taxesCount) {
        this.taxesCount = taxesCount;
    }

    public Float getTaxesTotal() {
        return taxesTotal;
    }

    public void setTaxesTotal(Float taxesTotal) {
        this.taxesTotal = taxesTotal;
    }

    public int getTipsCount() {
        return tipsCount;
    }

    public void setTipsCount(int tipsCount) {
        this.tipsCount = tipsCount;
    }

    public Float getTipsTotal() {
        return tipsTotal;
    }

    public void setTipsTotal(Float tipsTotal) {
        this.tipsTotal = tipsTotal;
    }

    public int getNetCount() {
        return netCount;
    }

    public void setNetCount(int netCount) {
        this.netCount = netCount;
    }

    public Float getNetValue() {
        return netValue;
    }

    public void setNetValue(Float netValue) {
        this.netValue = netValue;
    }

    public Float getTotal() {
        return total;
    }

    /**
     * After calculateTotals this holds netValue + taxesTotal + tipsTotal, but nothing here keeps
     * it in step when those fields change later.
     */
    public void setTotal(Float total) {
        this.total = total;
    }

    public int getCashCount() {
        return cashCount;
    }

    public void setCashCount(int cashCount) {
        this.cashCount = cashCount;
    }

    public Float getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(Float cashAmount) {
        this.cashAmount = cashAmount;
    }

    public int getDebitCount() {
        return debitCount;
    }

    public void setDebitCount(int debitCount) {
        this.debitCount = debitCount;
    }

    public Float getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(Float debitAmount) {
        this.debitAmount = debitAmount;
    }

    public int getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(int creditCount) {
        this.creditCount = creditCount;
    }

    public Float getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(Float creditAmount) {
        this.creditAmount = creditAmount;
    }

    public int getAnotherCount() {
        return anotherCount;
    }

    public void setAnotherCount(int anotherCount) {
        this.anotherCount = anotherCount;
    }

    public Float getAnotherAmount() {
        return anotherAmount;
    }

    public void setAnotherAmount(Float anotherAmount) {
        this.anotherAmount = anotherAmount;
    }
}
