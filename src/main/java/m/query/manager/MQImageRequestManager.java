/*
 * Holds a Glide RequestManager tied to the MQManager's context; instance builds a new object on
 * each call instead of reusing one.
 */
package m.query.manager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import m.query.main.MQManager;

public class MQImageRequestManager {
  private MQImageRequestManager(MQManager mqManager) {
    this.mqManager = mqManager;
    requestManager = Glide.with(mqManager.getContext());
    requestManager.load("").thumbnail(0.5f);
  }

  public static MQImageRequestManager instance(MQManager mqManager) {
    return new MQImageRequestManager(mqManager);
  }

  RequestManager requestManager;
  MQManager mqManager;

}
