package app.search;

import com.talrator.novelremotecontrol.MyApplication;

import java.io.File;

/**
 * 搜索历史记录路径常量
 *
 */
public class SearchHistoryPath {

    /**
     * 搜索历史保存文件完整路径
     * 使用应用私有文件目录 + File.separator 拼接
     *
     * @see MyApplication#instance 全局应用Context获取文件目录
     */
  public  static  final String searchHistoryPath = new StringBuilder().append(MyApplication.instance.getFilesDir()).append(File.separator).append("searchHistory.data").toString();
}
