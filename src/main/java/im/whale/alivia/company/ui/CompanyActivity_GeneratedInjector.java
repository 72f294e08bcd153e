/*
 * Declares one method that injects dependencies into a given CompanyActivity instance.
 */
package im.whale.alivia.company.ui;

public interface CompanyActivity_GeneratedInjector {
  void injectCompanyActivity(CompanyActivity companyActivity);
}
