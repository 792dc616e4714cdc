/*
 * Receives chat messages for the logged-in user from a RabbitMQ queue and sends chat messages
 * through an HTTP API, uploading voice, image and video files to Tencent COS first. init sets the
 * context and user, then starts a thread that connects and consumes. Each incoming message is
 * saved through DB_Handle and passed to handle_msg, which broadcasts either an unread notice or a
 * chat refresh. Outgoing media messages are saved locally, uploaded to OverallData.bucket, given
 * the resulting URL and handed to send_msg. send_msg posts the message and records the final
 * state, 1 for sent and 4 for failed, through up_msg, which also broadcasts NOTICE_REFRESH_CHAT.
 */
package com.example.qingzhou.Function;

import DataForm.MD5;
import DataForm.UserMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.http.ApiClient;
import com.example.qingzhou.tool.DB_Handle;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RabbitMQ {

    /**
     * Loaded in init; its id names the queue this client consumes.
     */
    private UserMessage userMessage;

    /**
     * Written by the thread each init call starts; a later init run aborts the connection behind
     * the previous channel before replacing it.
     */
    private Channel channel;

    /**
     * Set by init and used by handle_msg for broadcasts and by the consumer for DB_Handle, so
     * handle_msg needs init to have run first.
     */
    private Context context;

    public void init(Context context) {
        this.context = context;
        userMessage = AppData.getUser(context);
        // Server settings are reloaded on every init call and published in
        // MyAppliction.serVer_ini_data, which send_msg and the upload callbacks also read.
        MyAppliction.serVer_ini_data = AppData.Read_Server_Ini(context);
        // With an id of 0 no queue name is built and no thread starts, though the user and server
        // settings above are already loaded.
        if (userMessage.getId() == 0) {
            return;
        }
        // Devices below API level 25 never connect, so they receive no chat messages through this
        // class.
        if (Build.VERSION.SDK_INT < 25) {  // 判断系统版本
            // 系统版本低于7.0
            Log.d("RabbitMQ", "系统版本低于7.0 - 不支持在线聊天");
            return;
        }

        // 开线程连接
        new Thread() {
            @Override
            public void run() {
                // The queue name is the MD5 of the user id written as a decimal string, so the
                // same user gets the same queue on every run.
                String queue_name = MD5.Md5(userMessage.getId() + "");

                // 若有之前的链接,先关闭
                try {
                    // The previous channel's connection is closed with it (abort: it may be closed already).
                    if (channel != null) {
                        channel.getConnection().abort();
                    }

                    Log.d("RabbitMQ 准备开始连接", queue_name);
                    Log.d("RabbitMQ 准备开始连接", MyAppliction.serVer_ini_data.getRabbitMQ_ini_msg().getRabbitMQ_site().replace(".", "-"));
                    ConnectionFactory factory = new ConnectionFactory();
                    factory.setHost(MyAppliction.serVer_ini_data.getRabbitMQ_ini_msg().getRabbitMQ_site());
                    factory.setPort(MyAppliction.serVer_ini_data.getRabbitMQ_ini_msg().getRabbitMQ_port());
                    factory.setUsername(MyAppliction.serVer_ini_data.getRabbitMQ_ini_msg().getRabbit_user_name());
                    factory.setPassword(MyAppliction.serVer_ini_data.getRabbitMQ_ini_msg().getRabbit_MQ_password());
                    // 启动自动重连
                    factory.setAutomaticRecoveryEnabled(true);
                    // 心跳间隔10s
                    factory.setRequestedHeartbeat(10);
                    // Automatic recovery lets the client library reopen the connection, channel
                    // and consumer after a network drop once this first connection has succeeded.
                    // The 10 s heartbeat lets a dead link be detected.
                    final Connection connection = factory.newConnection();
                    channel = connection.createChannel();
                    // Not durable, not exclusive, not auto-delete: the queue outlives this
                    // client's disconnect but not a broker restart. Declaring it again with the
                    // same flags succeeds when it already exists.
                    channel.queueDeclare(queue_name, false, false, false, null);

                    DefaultConsumer consumer = new DefaultConsumer(channel) {
                        // Runs on the client library's consumer thread, so the database save and
                        // handle_msg's broadcasts happen off the main thread.
                        @Override
                        public void handleDelivery(String consumerTag, Envelope envelope,
                                                   AMQP.BasicProperties properties, byte[] body) throws IOException {
                            try {
                                // The body is decoded as UTF-8 and parsed by fastjson into
                                // MqMessage; a malformed body throws into the catch below.
                                String message = new String(body, "UTF-8");
                                Log.d("RabbitMQ 接收信息", message);
                                MqMessage msg = JSON.parseObject(message, MqMessage.class);

                                // 创建对应的对话
                                Chat_Obj chat_obj = new Chat_Obj();
                                // The sender's fields become the conversation's peer, so
                                // handle_msg can compare its user_id with the chat that is open.
                                chat_obj.user_id = msg.getFrom_id();
                                chat_obj.user_name = msg.getFrom_name();
                                chat_obj.user_head = msg.getFrom_avatar();
                                chat_obj.name_Color = msg.getName_Color();
                                msg.setChat_obj(chat_obj);

                                msg.setSource(1);  // 非自己
                                // 保存聊天文本
                                DB_Handle.get(context).save_msg(msg);

                                // 走提醒逻辑
                                handle_msg(msg);

                                // Sent only after saving and notifying. If any step throws, the
                                // delivery stays unacked and is redelivered once the channel
                                // closes. multiple=false acks this delivery alone, so an earlier
                                // one that failed is not confirmed with it.
                                channel.basicAck(envelope.getDeliveryTag(), false);
                            } catch (Exception e) {
                                Log.d("RabbitMQ 处理信息异常", e.getMessage());
                            }
                        }
                    };
                    // autoAck is false, so each delivery counts as unacknowledged until basicAck
                    // runs in handleDelivery.
                    channel.basicConsume(queue_name, false, consumer);
                } catch (Exception e) {
                    // Connection failures are only logged; no retry is scheduled here, so
                    // receiving resumes only when init runs again.
                    Log.d("RabbitMQ 接收信息 异常", e.getMessage());
                    Log.d("RabbitMQ 连接服务器失败，准备重新连接", e.getMessage());
                }
            }
        }.start();
    }


    /**
     * Sends one broadcast per message. If the sender matches the open chat in the static
     * Chat_Obj.chat_obj, the chat view gets the message as JSON with number 0; otherwise an unread
     * notice goes out with number 1.
     */
    public void handle_msg(MqMessage mqMessage) {
        // 是否是当前的对话
        boolean flag = false;
        if (Chat_Obj.chat_obj != null) {
            // When a chat is open, its user_id must be non-null because equals is called on it.
            if (Chat_Obj.chat_obj.user_id.equals(mqMessage.getChat_obj().user_id)) {
                flag = true;
            }
        }

        if (!flag) {
            //发送广播
            Intent buff_intent = new Intent(MyAppliction.BROADCAST_Communication);
            // 新消息
            buff_intent.putExtra("number", 1);
            context.sendBroadcast(buff_intent);
        }

        if (flag) {
            // 刷新聊天窗口
            //发送广播
            Intent buff_intent = new Intent(MyAppliction.NOTICE_REFRESH_CHAT);
            buff_intent.putExtra("mq_msg", JSON.toJSONString(mqMessage));
            buff_intent.putExtra("number", 0);
            context.sendBroadcast(buff_intent);
        }
    }

    /**
     * Saves without broadcasting; the send_* methods call it before uploading so the message is in
     * the database before up_msg records its outcome.
     */
    public static void sava_msg(Context context, MqMessage mqMessage) {
        DB_Handle.get(context).save_msg(mqMessage);
    }

    /**
     * Persists the changed message and broadcasts NOTICE_REFRESH_CHAT with number 1, where
     * handle_msg's refresh carries 0.
     */
    public static void up_msg(Context context, MqMessage mqMessage) {
        DB_Handle.get(context).up_msg(mqMessage);
        //发送广播
        Intent buff_intent = new Intent(MyAppliction.NOTICE_REFRESH_CHAT);
        buff_intent.putExtra("mq_msg", JSON.toJSONString(mqMessage));
        buff_intent.putExtra("number", 1);
        context.sendBroadcast(buff_intent);

    }

    // 发送消息
    public static void send_msg(final Context context, final MqMessage mqMessage) {
        // State 0 is set only on the in-memory object and is not saved by this method.
        mqMessage.setState(0); // 0 正在发送

        int form_userid = AppData.getUser(context).getId();
        Map<String, Object> map = new HashMap<>();
        map.put("form_userid", form_userid);
        // getTo_id must hold a decimal integer; otherwise Integer.parseInt throws before any
        // request is made and no failure state is recorded.
        map.put("to_userid", Integer.parseInt(mqMessage.getTo_id()));
        map.put("mq_msg", JSON.toJSONString(mqMessage));
        // The endpoint comes from the server settings. Success needs a JSON body with a numeric
        // "time" field, which becomes the message's creation time.
        ApiClient.requestNetHandle(context, MyAppliction.serVer_ini_data.getRabbitMQ_ini_msg().getRabbit_send_ask(), "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    long time = jsonObject.getLong("time");
                    mqMessage.setCreateTime(time);
                    mqMessage.setState(1);// 发送成功

                    // 更新本地数据
                    up_msg(context, mqMessage);
                } catch (JSONException e) {
                    Log.d("rabbitMQ", "失败：" + e.getMessage());
                    mqMessage.setState(4);// 发送失败
                    up_msg(context, mqMessage);
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d("rabbitMQ", "失败：" + error);
                mqMessage.setState(4);// 发送失败
                mqMessage.setSend_fail_msg(error);
                up_msg(context, mqMessage);
            }
        });
    }

    //////////////////////////////
    // 辅助函数
    // 发送语音信息
    /////////////////////////////
    public static void send_voice_msg(final Context context, TransferManager transferManager, final MqMessage mqMessage) {
        sava_msg(context, mqMessage);

        // The recording must already be in the cache directory as <msg_id>.aac, and the same id
        // forms the COS key: msg_id abc uploads cache/abc.aac to QingZhou/Chat/voice/abc.aac.
        final String voice_src = context.getCacheDir().getPath() + "/" + mqMessage.getMsg_id() + ".aac";
        final String cos_path = "QingZhou/Chat/voice/" + mqMessage.getMsg_id() + ".aac";
        String bucket = OverallData.bucket; // 存储空间名称
        String cosPath = cos_path; //即对象在COS上的绝对路径，格式如cosPath = "dir/picture.jpg"
        String srcPath = voice_src;
        // The upload is asynchronous, so this method returns at once and the outcome arrives
        // through the listener set below.
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, null);

        //设置上传结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The save site is joined directly to a key with no leading slash, so it needs a
                // trailing "/" to form a usable URL.
                mqMessage.setVoice_path(MyAppliction.serVer_ini_data.getSaveSite() + cos_path);

                // 发送消息
                send_msg(context, mqMessage);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // After a failed upload send_msg is never called; the message goes straight to
                // state 4 with no failure text.
                mqMessage.setState(4);// 发送失败
                up_msg(context, mqMessage);
            }
        });
    }

    // 发送图片信息
    public static void send_img_msg(final Context context, TransferManager transferManager, final MqMessage mqMessage,
                                    Camere_Media_Msg image_media_msg) {
        sava_msg(context, mqMessage);

        // The key always ends in .jpg whatever the source file's format, and it is named by
        // msg_id, so resending the same message overwrites the same object.
        final String img_src = image_media_msg.getPath();
        final String cos_path = "QingZhou/Chat/img/" + mqMessage.getMsg_id() + ".jpg";
        String bucket = OverallData.bucket; // 存储空间名称
        String cosPath = cos_path; //即对象在COS上的绝对路径，格式如cosPath = "dir/picture.jpg"
        String srcPath = img_src;
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, null);

        //设置上传结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                mqMessage.setImage_url(MyAppliction.serVer_ini_data.getSaveSite() + cos_path);

                // 发送消息
                send_msg(context, mqMessage);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                mqMessage.setState(4);// 发送失败
                up_msg(context, mqMessage);
            }
        });
    }

    // 发送图片信息2
    public static void send_img_msg(final Context context, TransferManager transferManager, final MqMessage mqMessage, String img_src) {
        // Same flow as the Camere_Media_Msg overload, but the caller passes the local image path
        // directly.
        sava_msg(context, mqMessage);
        final String cos_path = "QingZhou/Chat/img/" + mqMessage.getMsg_id() + ".jpg";
        String bucket = OverallData.bucket; // 存储空间名称
        String cosPath = cos_path; //即对象在COS上的绝对路径，格式如cosPath = "dir/picture.jpg"
        String srcPath = img_src;
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, null);

        //设置上传结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                mqMessage.setImage_url(MyAppliction.serVer_ini_data.getSaveSite() + cos_path);

                // 发送消息
                send_msg(context, mqMessage);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                mqMessage.setState(4);// 发送失败
                up_msg(context, mqMessage);
            }
        });
    }

    // 发送视频信息
    public static void send_video_msg(final Context context, TransferManager transferManager, final MqMessage mqMessage,
                                      Camere_Media_Msg camere_media_msg) {
        sava_msg(context, mqMessage);

        final String video_src = camere_media_msg.getPath();
        // Videos go under the video prefix with an .mp4 key, named by msg_id like the other media.
        final String cos_path = "QingZhou/Chat/video/" + mqMessage.getMsg_id() + ".mp4";
        String bucket = OverallData.bucket; // 存储空间名称
        String cosPath = cos_path; //即对象在COS上的绝对路径，格式如cosPath = "dir/picture.jpg"
        String srcPath = video_src;
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, null);

        //设置上传结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.d("上传视频", "成功:" + cos_path);

                mqMessage.setVideo_path(MyAppliction.serVer_ini_data.getSaveSite() + cos_path);

                // 发送消息
                send_msg(context, mqMessage);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                Log.d("上传视频", "失败:" + cos_path);
                mqMessage.setState(4);// 发送失败
                up_msg(context, mqMessage);
            }
        });
    }
}
