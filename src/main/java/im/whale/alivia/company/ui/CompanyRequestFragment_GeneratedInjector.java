/*
 * Declares one method that injects dependencies into a given CompanyRequestFragment instance.
 */
package im.whale.alivia.company.ui;

public interface CompanyRequestFragment_GeneratedInjector {
  void injectCompanyRequestFragment(CompanyRequestFragment companyRequestFragment);
}
