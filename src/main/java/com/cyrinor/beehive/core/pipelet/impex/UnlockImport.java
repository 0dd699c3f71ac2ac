/*
 * Releases import locks for the process bound to the current Controller, then marks that process
 * finished. It first tries to take the process's most recent Acquisition out of the Acquisitions
 * dictionary entry and release just that one. If there is none, it asks the resource manager to
 * release everything the process holds. It has no abort or skip check, so it also runs in an
 * aborted pipeline.
 */
package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.locking.Acquisition;
import com.cyrinor.beehive.core.capi.locking.Acquisitions;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * インポート用ロックの解除。インポートの場合は単一のロックを解除するだけである。
 * @ime.include table UnlockImport Pipelet Dictionary
 * @pipelet.category Impex
 *
 * @ime.table UnlockImport Pipelet Dictionary
 *
 * <BLOCKQUOTE><TABLE BORDER=1>
 *   <CAPTION>
 *      <STRONG>UnlockImport パイプライン辞書入出力表</STRONG>
 *   </CAPTION>
 *   <TR>
 *      <TH>入力</TH>
 *   </TR>
 *   <TR>
 *      <TD>なし
 *      </TD>
 *      <TD></TD>
 *      <TD></TD>
 *   </TR>
 *   <TR>
 *      <TH>入出力</TH>
 *   </TR>
 *   <TR>
 *      <TD>なし</TD>
 *      <TD></TD>
 *      <TD></TD>
 *   </TR>
 * </TABLE></BLOCKQUOTE>
 */
public class UnlockImport extends Locking {

    /** 
     * プロセスが最後に取得した排他資源を解放する。取得情報がない場合は
     * プロセスの全資源を解放する。
     *
     * @param     dict       パイプライン辞書。
     * @return    int        成功時PIPELET_NEXT、失敗時PIPELET_ERROR。
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {
        
        Controller config = getController(dict);
    
        // Controllerからロガーを取得する
        ImpexLogger logger = getLogger(config);
    
        // Set only when one of the two release paths completes; it alone decides between finishing
        // the process and returning PIPELET_ERROR.
        boolean success = false;
        
        // ここまで来たらパイプライン断絶防止
        setAbortable(config, false);
    
        com.cyrinor.beehive.core.capi.locking.Process process = getProcess(config);
        if (process == null) {
            logger.logMessage(ImpexLogger.LEVELMASK_ERROR,
                              "core.impex.pipelet.ProcessNotFoundUnlocking");
            return PIPELET_ERROR;
        }
            
        Acquisitions acquisitions = (Acquisitions) config.getDictionaryEntry("Acquisitions");
        if (acquisitions != null) {
            // removeLast takes the last acquisition for this process out of the collection before
            // it is released. A failure inside release here is not caught and leaves execute as an
            // exception.
            Acquisition loopAcq = acquisitions.removeLast(process);
            if (loopAcq != null) {
                getResourceMgr().release(loopAcq);
                success = true;
            }
        }
    
        if (!success) {
            try {
                // Fallback used when there is no Acquisitions entry or it holds nothing for this
                // process; an exception here is logged and leaves success false.
                getResourceMgr().releaseResourcesForProcess(process);
                success = true;
            } catch (Exception e) {
                logger.logMessage(ImpexLogger.LEVELMASK_ERROR, e, true);
            }
        }
        
        if (success) {
            // The process is marked finished only after a successful release.
            finishProcess(process, "finished");
        } else {
            return PIPELET_ERROR;
        }
            
        return PIPELET_NEXT;
    }
}
