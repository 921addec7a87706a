/*
 * Holds the login, recipients, sender, subject and body set through its setters; send builds a
 * JavaMail session from them and delivers one message. setTo must be called before send, since to
 * is read for its length when the recipient addresses are built.
 */
package br.com.ixnorio.primelanlib.Utils;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A plain-text e-mail sent over authenticated SMTP (STARTTLS when the server offers it). The
 * server comes from the system properties mail.smtp.host and mail.smtp.port, by default Gmail's.
 */
public class Mail {

    /**
     * The SMTP login, handed to the session through the Authenticator whenever it asks for
     * credentials.
     */
    private final String user;
    private final String password;

    private String[] to;
    private String from;
    private String subject;
    private String body;

    public Mail(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void setTo(String... to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Blocks until the server accepts the message; call it off the main thread.
     */
    public void send() throws Exception {
        Properties props = new Properties();
        // Read on each send, so a changed system property applies to the next message.
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        // Both limits are 15000 ms: one for connecting, one for each socket read.
        props.put("mail.smtp.connectiontimeout", "15000");
        props.put("mail.smtp.timeout", "15000");

        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        // Each address is parsed on its own; a malformed one throws AddressException before
        // anything is sent.
        InternetAddress[] destinatarios = new InternetAddress[to.length];
        for (int i = 0; i < to.length; i++)
            destinatarios[i] = new InternetAddress(to[i]);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, destinatarios);
        // Subject and body are encoded as UTF-8 so accented text survives.
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        message.setSentDate(new Date());

        // Connects, authenticates, sends and closes; a failed login or rejected message surfaces
        // as a MessagingException.
        Transport.send(message);
    }
}
