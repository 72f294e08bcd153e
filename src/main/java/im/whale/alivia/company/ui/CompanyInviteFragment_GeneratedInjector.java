/*
 * Declares one method that injects dependencies into a given CompanyInviteFragment instance.
 */
package im.whale.alivia.company.ui;

public interface CompanyInviteFragment_GeneratedInjector {
  void injectCompanyInviteFragment(CompanyInviteFragment companyInviteFragment);
}
