/*
 * Builds or refreshes a target's default profile through a TargetFactory and the SAS service, then
 * shows the first profile in the owning editor's m_jtbp component. setTarget reads the factory
 * from currentTargetProfileEditor, so that public field must be assigned before setTarget is
 * called. Both processes rely on setTarget having run.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.TargetFactory;
import com.ralnoro.analytics.eminer.TargetInterface;
import com.ralnoro.analytics.eminer.visuals.Process;

public class TargetPane extends CommonTargetPane {
   private static final long serialVersionUID = 3618695314249103159L;

   public TargetProfileEditor currentTargetProfileEditor;

   private TargetFactory m_targetFactory;

   private SASService sas;

   private Target m_target;

   public TargetPane(SASService sas) {
      this.sas = sas;
   }

   /**
    * Keeps the typed target for the processes, and passes it to the base class as a
    * TargetInterface.
    */
   public void setTarget(Target target) {
      m_target = target;
      super.setTarget((TargetInterface) target);
      m_targetFactory = currentTargetProfileEditor.getTargetFactory();
   }

   protected Process getBuildProcess() {
      Process process = new Process() {
         public void run() throws Throwable {
            // The old default profile is removed before regenerating. getProfiles()[0] is then
            // expected to be the new default.
            m_target.removeDefaultTargetProfile();
            m_targetFactory.generateDefaultProfiles(m_target, sas);
            currentTargetProfileEditor.m_jtbp.setTargetProfile(m_target.getProfiles()[0]);
            // Building enables the profile component, which refresh leaves as it is.
            currentTargetProfileEditor.m_jtbp.setEnabled(true);
         }
      };

      return process;

   }

   protected Process getRefreshProcess() {
      Process process = new Process() {
         public void run() throws Throwable {
            m_target.removeDefaultTargetProfile();
            m_targetFactory.generateDefaultProfiles(m_target, sas);
            currentTargetProfileEditor.m_jtbp.setTargetProfile(m_target.getProfiles()[0]);
         }
      };

      return process;
   }

}
