package im.whale.update.provider;

import androidx.core.content.FileProvider;

/**
 * 创建自定义的许可
 */
public class UpdateFileProvider extends FileProvider {
}
