package com.prisarix.game.puzzlelover.task2;

import com.prisarix.game.puzzlelover.effects.DiamondBurstGroup;
import com.prisarix.game.puzzlelover.data.SyncManager;
import com.prisarix.game.puzzlelover.data.SyncService;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.event.Event;
import com.prisarix.game.puzzlelover.screen2.TabListener;
import com.prisarix.game.puzzlelover.task.DailyTask;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Singleton daily task rewarded after a rewarded ad watched to the end; the rewarding flag keeps a second flow
 * from starting until the current one ends.
 */
public class RewardAdvertTask extends DailyTask {
   private static final RewardAdvertTask instance = new RewardAdvertTask();
   private boolean rewarding = false;

   private RewardAdvertTask() {
   }

   public static RewardAdvertTask getInstance() {
      return instance;
   }

   @Override
   public String getName() {
      return Assets.getString("task_view_reward_advert");
   }

   @Override
   public void execute(final Actor source, TabListener tabListener, final Stage target) {
      if (!this.isFinished()) {
         if (this.isGoalReached()) {
            // guards against starting a second reward flow while one is running
            if (!this.rewarding) {
               this.rewarding = true;
               SyncManager.getInstance().showRewardedAd(new SyncService.SyncListener() {
                  @Override
                  public void onSyncStarted() {
                  }

                  @Override
                  public void onSyncFailed() {
                     RewardAdvertTask.this.rewarding = false;
                  }

                  @Override
                  public void onSyncFinished(boolean success) {
                     if (success) {
                        RewardAdvertTask.getInstance().onRewardEarned();
                        // The flag stays set until the diamond animation ends, so taps during it
                        // start no new flow.
                        DiamondBurstGroup.burstDiamonds(source, target, RewardAdvertTask.this.getReward(), new Runnable() {
                           @Override
                           public void run() {
                              RewardAdvertTask.this.rewarding = false;
                           }
                        });
                     } else {
                        // A failed ad clears the flag so the next tap can try again.
                        RewardAdvertTask.this.rewarding = false;
                     }

                  }
               });
            }
         } else {
            // When no rewarded ad is ready, only a tip is shown and nothing else changes.
            Settings.host.showToast(Assets.getString("tips_loading_reward_adverts"));
         }

      }
   }

   @Override
   public void onEvent(Event event) {
   }

   @Override
   public String getTaskId() {
      return "AtpMCpRBaqljd8rivwagbqQavSMw8L";
   }

   @Override
   protected String getStartText() {
      return super.getRewardText();
   }

   /**
    * Here "goal reached" means a rewarded ad is ready, the condition execute needs to start a
    * reward flow.
    */
   @Override
   public boolean isGoalReached() {
      return SyncManager.getInstance().isRewardedAdReady();
   }

   @Override
   public long getGoal() {
      return 7L;
   }

   /**
    * Called once per rewarded ad watched to the end; the task is marked completed when progress equals exactly 7.
    */
   public void onRewardEarned() {
      this.addProgress(1);
      if (this.getProgress(false) == this.getGoal()) {
         this.markCompleted();
      }

   }

   @Override
   public int getReward() {
      return 10;
   }
}
