/*
 * Creates AgentMessageService under Robolectric and casts the binder returned for the
 * OfficeServiceAgent action to that interface. It checks that getClients returns 0, puts a key
 * naming the client package in the first out slot and 1 in the days slot, and that an unrelated
 * package is refused. It then drives EncryptClass: openFile must push the temp file's bytes into
 * the given output stream, and saveFile must write the bytes read from the given input stream back
 * over the same file.
 */
package cn.norvavio.moffice.demo.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.norvavio.moffice.agent.OfficeServiceAgent;
import cn.norvavio.moffice.client.OfficeInputStream;
import cn.norvavio.moffice.client.OfficeOutputStream;
import cn.norvavio.moffice.demo.util.EncryptClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * office程序绑定的代理服务：报出允许的客户端，不认可别的程序包；文档内容经office程序的流读出、写回。
 */
@RunWith(RobolectricTestRunner.class)
public class AgentMessageServiceTest {

	@Test
	public void officeProgramIsAnsweredAndGetsTheDocument() throws Exception {
		OfficeServiceAgent agent = (OfficeServiceAgent) Robolectric.buildService(AgentMessageService.class).create().get()
				.onBind(new Intent("cn.norvavio.moffice.agent.OfficeServiceAgent"));
		// One-element arrays act as out parameters for getClients to fill.
		String[] key = new String[1];
		int[] days = new int[1];
		assertEquals(0, agent.getClients(key, days));
		assertTrue(key[0].contains("\"id\" : \"cn.norvavio.moffice.client\""));
		assertEquals(1, days[0]);
		assertFalse(agent.isValidPackage("com.other", "com.other"));

		File doc = File.createTempFile("doc", ".doc");
		Files.write(doc.toPath(), "正文".getBytes(StandardCharsets.UTF_8));
		final ByteArrayOutputStream sent = new ByteArrayOutputStream();
		assertEquals(0, EncryptClass.openFile(doc.getPath(), new OfficeOutputStream() {
			public int write(byte[] buffer, int offset, int count) {
				sent.write(buffer, offset, count);
				return count;
			}

			public void close() {
			}
		}));
		final byte[] edited = "改后的正文".getBytes(StandardCharsets.UTF_8);
		assertEquals(0, EncryptClass.saveFile(new OfficeInputStream() {
			boolean done;

			// The first call copies all 15 UTF-8 bytes of the five-character edited text into
			// buffer, and every later call reports 0. readCnt[0] and the return value always carry
			// the same count.
			public int read(byte[] buffer, int[] readCnt) {
				readCnt[0] = done ? 0 : edited.length;
				System.arraycopy(edited, 0, buffer, 0, readCnt[0]);
				done = true;
				return readCnt[0];
			}
		}, doc.getPath()));
		assertEquals("正文", sent.toString("UTF-8"));
		assertArrayEquals(edited, Files.readAllBytes(doc.toPath()));
	}
}
