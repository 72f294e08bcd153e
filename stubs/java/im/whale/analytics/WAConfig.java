// Stand-in for the maker's analytics SDK class im.whale.analytics.WAConfig (not in the first commit, not
// served): the settings WhaleAnalytics is started with, i.e. the project it reports to.
package im.whale.analytics;

public class WAConfig {
    public final String projectName;

    public WAConfig(String projectName) {
        this.projectName = projectName;
    }
}
