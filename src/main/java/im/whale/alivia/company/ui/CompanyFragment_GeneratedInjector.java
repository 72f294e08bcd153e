/*
 * Declares one method that injects dependencies into a given CompanyFragment instance.
 */
package im.whale.alivia.company.ui;

public interface CompanyFragment_GeneratedInjector {
  void injectCompanyFragment(CompanyFragment companyFragment);
}
