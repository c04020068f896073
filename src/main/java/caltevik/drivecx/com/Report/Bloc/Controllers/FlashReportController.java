/*
 * Accumulates one flash report in a single FlashReportEntity. Each add method raises one
 * category's count by one and adds the transaction amount to that category's sum. calculateTotals
 * derives the net and grand totals from the sales, refunds, taxes and tips sums, and
 * resetReportValues starts over with a zeroed entity. The add methods never touch the derived
 * fields, so calculateTotals has to run after the last add before those fields are read.
 */
package caltevik.drivecx.com.Report.Bloc.Controllers;

import caltevik.drivecx.com.Report.Entities.FlashReportEntity;

public class FlashReportController {
    /**
     * Reset replaces this entity rather than clearing it, so an entity obtained from
     * getFlashReportEntity before a reset keeps the old figures.
     */
    private FlashReportEntity flashReportEntity = new FlashReportEntity();

    public FlashReportEntity getFlashReportEntity() {
        return flashReportEntity;
    }

    /**
     * A null amount throws NullPointerException when it is unboxed for the addition, and the count
     * has already been raised by then. Every add method follows this same order.
     */
    public void addSale(Float transactionAmount) {
        flashReportEntity.setSalesCount(flashReportEntity.getSalesCount() + 1);
        flashReportEntity.setSalesTotal(flashReportEntity.getSalesTotal() + transactionAmount);
    }

    public void addRefund(Float transactionAmount) {
        flashReportEntity.setRefundsCount(flashReportEntity.getRefundsCount() + 1);
        flashReportEntity.setRefundsTotal(flashReportEntity.getRefundsTotal() + transactionAmount);
    }

    public void addTax(Float transactionAmount) {
        flashReportEntity.setTaxesCount(flashReportEntity.getTaxesCount() + 1);
        flashReportEntity.setTaxesTotal(flashReportEntity.getTaxesTotal() + transactionAmount);
    }

    public void addTip(Float transactionAmount) {
        flashReportEntity.setTipsCount(flashReportEntity.getTipsCount() + 1);
        flashReportEntity.setTipsTotal(flashReportEntity.getTipsTotal() + transactionAmount);
    }

    public void addCash(Float transactionAmount) {
        flashReportEntity.setCashCount(flashReportEntity.getCashCount() + 1);
        flashReportEntity.setCashAmount(flashReportEntity.getCashAmount() + transactionAmount);
    }

    public void addCredit(Float transactionAmount) {
        flashReportEntity.setCreditCount(flashReportEntity.getCreditCount() + 1);
        flashReportEntity.setCreditAmount(flashReportEntity.getCreditAmount() + transactionAmount);
    }

    public void addDebit(Float transactionAmount) {
        flashReportEntity.setDebitCount(flashReportEntity.getDebitCount() + 1);
        flashReportEntity.setDebitAmount(flashReportEntity.getDebitAmount() + transactionAmount);
    }

    public void addAnother(Float transactionAmount) {
        flashReportEntity.setAnotherCount(flashReportEntity.getAnotherCount() + 1);
        flashReportEntity.setAnotherAmount(flashReportEntity.getAnotherAmount() + transactionAmount);
    }

    /**
     * The steps run in this order because total reads the net value set just before it. Example:
     * sales of 100 over 3, refunds of 20 over 1, taxes of 8 and tips of 12 give net count 2, net
     * value 80 and total 100. The cash, credit, debit and another sums do not enter any of these
     * figures.
     */
    public void calculateTotals() {
        flashReportEntity.setNetCount(flashReportEntity.getSalesCount() - flashReportEntity.getRefundsCount());
        flashReportEntity.setNetValue(flashReportEntity.getSalesTotal() - flashReportEntity.getRefundsTotal());
        flashReportEntity.setTotal(flashReportEntity.getNetValue() + flashReportEntity.getTaxesTotal() + flashReportEntity.getTipsTotal());
    }

    public void resetReportValues() {
        flashReportEntity = new FlashReportEntity();
    }
}
