/*
 * Works like TargetPane, but uses the WIP target, factory and workspace types, and answers false
 * to the base class's HTML-name hook. setTarget takes the factory from currentTargetProfileEditor,
 * so that field must be set before setTarget is called. The build and refresh processes must run
 * after setTarget.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.TargetFactoryWIP;
import com.ralnoro.analytics.eminer.TargetInterface;
import com.ralnoro.analytics.eminer.TargetWIP;
import com.ralnoro.analytics.eminer.midtier.api.SASWorkspaceWIP;
import com.ralnoro.analytics.eminer.visuals.Process;

public class TargetPaneWIP extends CommonTargetPane {
   private TargetWIP m_target;

   public TargetProfileEditorWIP currentTargetProfileEditor;

   private TargetFactoryWIP m_targetFactory;

   SASWorkspaceWIP m_sas;

   public TargetPaneWIP(SASWorkspaceWIP sas) {
      m_sas = sas;
   }

   /**
    * Stores the WIP target for the processes, and passes it to the base class as a
    * TargetInterface.
    */
   public void setTarget(TargetWIP target) {
      m_target = target;
      super.setTarget((TargetInterface) target);
      m_targetFactory = currentTargetProfileEditor.getTargetFactory();
   }

   /**
    * Tells the base class not to handle HTML characters in the target name.
    */
   protected boolean handleHtmlCharactersInName() {
      return false;
   }

   protected Process getBuildProcess() {
      Process process = new Process() {
         public void run() throws Throwable {
            // The existing default profile is removed first, so the one generated next becomes
            // element 0 of getProfiles.
            m_target.removeDefaultTargetProfile();
            m_targetFactory.generateDefaultProfiles(m_target, m_sas);
            currentTargetProfileEditor.m_jtbp.setTargetProfile(m_target.getProfiles()[0]);
            // Only build enables the profile component. Refresh swaps the profile and keeps the
            // current enabled state.
            currentTargetProfileEditor.m_jtbp.setEnabled(true);
         }
      };

      return process;

   }

   protected Process getRefreshProcess() {
      Process process = new Process() {
         public void run() throws Throwable {
            m_target.removeDefaultTargetProfile();
            // Regenerates from m_sas, the workspace given to the constructor.
            m_targetFactory.generateDefaultProfiles(m_target, m_sas);
            currentTargetProfileEditor.m_jtbp.setTargetProfile(m_target.getProfiles()[0]);
         }
      };

      return process;
   }
}
