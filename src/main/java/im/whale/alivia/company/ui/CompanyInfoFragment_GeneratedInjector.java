/*
 * Declares one method that injects dependencies into a given CompanyInfoFragment instance.
 */
package im.whale.alivia.company.ui;

public interface CompanyInfoFragment_GeneratedInjector {
  void injectCompanyInfoFragment(CompanyInfoFragment companyInfoFragment);
}
