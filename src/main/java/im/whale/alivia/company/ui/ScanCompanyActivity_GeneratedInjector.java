/*
 * Declares one method that injects dependencies into a given ScanCompanyActivity instance.
 */
package im.whale.alivia.company.ui;

public interface ScanCompanyActivity_GeneratedInjector {
  void injectScanCompanyActivity(ScanCompanyActivity scanCompanyActivity);
}
