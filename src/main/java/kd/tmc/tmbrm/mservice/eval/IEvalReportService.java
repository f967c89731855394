package kd.tmc.tmbrm.mservice.eval;

import java.util.List;

import kd.bos.exception.KDException;

/**
 * @Description <评价报告service接口>
 */
public interface IEvalReportService {

    /**
     * 根据评价安排生成评价报告
     * @param taskIds 评价任务ids
     */
    void genEvalReport(List<Long> taskIds) throws KDException;

    /**
     * 根据评价安排删除评价报告
     * @param taskIds 评价任务ids
     */
    void deleteEvalReport(List<Long> taskIds);

}
